// Stand-in for the Facebook SDK, which is not rebuilt here: nothing to start.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void setApplicationId(String id) {
    }

    public static void sdkInitialize(Context context) {
    }
}
