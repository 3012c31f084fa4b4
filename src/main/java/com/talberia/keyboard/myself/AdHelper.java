package com.talberia.keyboard.myself;

import android.content.Context;

/**
 * Decides whether the screens request ads, and gives the ad unit ids to the ad SDK.
 */
public class AdHelper {
    /**
     * Every screen of this build shows ads; the ad SDK decides whether one is filled.
     */
    public static boolean isAdEnabled(Context context) {
        return true;
    }

    /**
     * Hands the stored ad unit string on as it is.
     */
    public static String readString(String value) {
        return value;
    }
}
