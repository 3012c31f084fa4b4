/*
 * Application subclass whose onCreate runs once per process start, initializing the analytics and
 * ad SDKs and then reporting app activation through the app-events logger before any activity
 * starts.
 */
package com.talberia.keyboard.myself;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.commonsdk.UMConfigure;

public class FantasticKeyApp extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, 1, null);
        AudienceNetworkAds.initialize(this);
        // The application id is set before sdkInitialize on the next line so the SDK starts with
        // it.
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
    }
}
