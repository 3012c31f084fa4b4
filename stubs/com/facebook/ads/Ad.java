// Stand-in for the Audience Network ad SDK, which is not rebuilt here: an ad.
package com.facebook.ads;

public interface Ad {
}
