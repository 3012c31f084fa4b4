package com.talberia.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Sets what the system would record about this package's input method.
 */
public class KeyboardState {
    public static final InputMethodInfo IME =
            new InputMethodInfo("com.talberia.keyboard", "com.talberia.keyboard.Ime", "label", null);

    public static void setEnabled(List<InputMethodInfo> enabled) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(enabled);
    }

    /** Enables this package's input method and, when asDefault, makes it the system default. */
    public static void enable(boolean asDefault) {
        setEnabled(Collections.singletonList(IME));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, asDefault ? IME.getId() : "other/.Ime");
    }
}
