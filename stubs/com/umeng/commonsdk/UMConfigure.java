// Stand-in for the Umeng analytics SDK, which is not rebuilt here: nothing to start.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
