package com.talberia.keyboard.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talberia.keyboard.myself.KeyboardActivity;

/**
 * Keeps the theme chosen while the keyboard was not enabled, over the trip to the input method
 * settings. It checks every half second, for at most two minutes, until an input method of this
 * package is enabled, then opens KeyboardActivity with the same choice.
 */
public class MainIntentService extends IntentService {
    static final long CHECK_INTERVAL_MS = 500;
    static final int MAX_CHECKS = 240;

    public MainIntentService() {
        super("MainIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        for (int i = 0; i < MAX_CHECKS; i++) {
            if (isKeyboardEnabled()) {
                Intent keyboard = new Intent(this, KeyboardActivity.class);
                keyboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                keyboard.putExtra("position", intent.getIntExtra("position", 0));
                keyboard.putExtra("gif", intent.getBooleanExtra("gif", false));
                keyboard.putExtra("SetSuccsee", true);
                startActivity(keyboard);
                return;
            }
            SystemClock.sleep(CHECK_INTERVAL_MS);
        }
    }

    private boolean isKeyboardEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (getPackageName().equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
