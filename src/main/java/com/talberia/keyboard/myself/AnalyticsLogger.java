package com.talberia.keyboard.myself;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Sends app events, each with one key and value, to the analytics SDK that FantasticKeyApp starts.
 */
public class AnalyticsLogger {
    public static void logEvent(Context context, String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        AppEventsLogger.newLogger(context).logEvent(event, params);
    }
}
