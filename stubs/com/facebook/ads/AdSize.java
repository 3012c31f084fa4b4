// Stand-in for the Audience Network ad SDK, which is not rebuilt here: banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
