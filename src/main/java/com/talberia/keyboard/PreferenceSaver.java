package com.talberia.keyboard;

import android.content.SharedPreferences;

/**
 * Stores the edits collected in an editor. apply() updates the in-memory preferences at once and
 * writes them to disk in the background.
 */
public class PreferenceSaver {
    public static void save(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
