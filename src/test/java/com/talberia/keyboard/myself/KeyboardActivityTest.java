package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {

    private static ActivityController<KeyboardActivity> open(int position, boolean gif) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardActivity.class)
                .putExtra("position", position).putExtra("gif", gif);
        return Robolectric.buildActivity(KeyboardActivity.class, intent).setup();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ShadowInputMethodManager imm() {
        return shadowOf((InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    private static int eventCount(String message) {
        return (int) ShadowLog.getLogsForTag("AppEventsLogger").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void openShowsThemeAndStoresChoice() throws Exception {
        KeyboardActivity still = open(4, false).get();
        assertNotNull(((ImageView) still.findViewById(R.id.img_showtheme)).getDrawable());
        assertEquals("4", prefs().getString("pref_keyboard_layout", null));
        assertFalse(prefs().getBoolean("isGif_layout", true));

        ImageView gif = open(1, true).get().findViewById(R.id.img_showtheme);
        for (int i = 0; i < 50 && gif.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(gif.getDrawable());
        assertEquals("1", prefs().getString("pref_keyboard_layout", null));
        assertTrue(prefs().getBoolean("isGif_layout", false));
    }

    @Test
    public void setWhenDefaultStoresLayoutAndShowsKeyboardUntilPause() {
        KeyboardState.enable(true);
        ActivityController<KeyboardActivity> controller = open(2, true);
        prefs().edit().putString("pref_keyboard_layout", "9").commit();
        controller.get().findViewById(R.id.set_the_keyboard_button).performClick();
        assertEquals("2", prefs().getString("pref_keyboard_layout", null));
        assertTrue(controller.get().findViewById(R.id.test_edit_text).isFocused());
        assertTrue(imm().isSoftInputVisible());
        controller.pause();
        assertFalse(imm().isSoftInputVisible());
    }

    @Test
    public void setWhenOnlyEnabledLeavesKeyboardClosedForPicker() {
        KeyboardState.enable(false);
        KeyboardActivity activity = open(2, true).get();
        prefs().edit().putString("pref_keyboard_layout", "9").commit();
        activity.findViewById(R.id.img_showtheme).performClick();
        assertFalse(imm().isSoftInputVisible());
        assertEquals("9", prefs().getString("pref_keyboard_layout", null));
    }

    @Test
    public void setDefaultLoggedOnceAfterKeyboardBecomesDefault() {
        KeyboardState.enable(false);
        KeyboardActivity activity = open(0, true).get();
        activity.onWindowFocusChanged(true);
        assertEquals(0, eventCount("new_10_event input=SetDefault"));
        KeyboardState.enable(true);
        activity.onWindowFocusChanged(true);
        activity.onWindowFocusChanged(true);
        assertEquals(1, eventCount("new_10_event input=SetDefault"));
    }

    @Test
    public void setSuccessLoggedAndButtonsNavigate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardActivity.class).putExtra("SetSuccsee", true);
        KeyboardActivity activity = Robolectric.buildActivity(KeyboardActivity.class, intent).setup().get();
        assertEquals(1, eventCount("new_10_event input=SetSuccsee"));
        activity.findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.key_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
