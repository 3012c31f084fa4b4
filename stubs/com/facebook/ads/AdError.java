// Stand-in for the Audience Network ad SDK, which is not rebuilt here: why an ad failed.
package com.facebook.ads;

public class AdError {
}
