package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NumbersActivityTest {

    @Test
    public void fieldsLoadFromAndStoreToTheirKeysOnPause() {
        KeyboardState.enable(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("num_string_7", "seven").commit();
        ActivityController<NumbersActivity> controller = Robolectric.buildActivity(NumbersActivity.class).setup();
        NumbersActivity activity = controller.get();
        assertEquals("seven", ((EditText) activity.findViewById(R.id.number_7_text)).getText().toString());
        ((EditText) activity.findViewById(R.id.number_0_text)).setText("zero");
        ((EditText) activity.findViewById(R.id.number_9_text)).setText("nine");
        controller.pause();
        assertEquals("zero", prefs.getString("num_string_0", null));
        assertEquals("nine", prefs.getString("num_string_9", null));
        assertEquals("seven", prefs.getString("num_string_7", null));
    }

    @Test
    public void buttonOpensKeyboardScreenAndBackCloses() {
        KeyboardState.enable(true);
        NumbersActivity activity = Robolectric.setupActivity(NumbersActivity.class);
        activity.findViewById(R.id.save_strings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        activity.findViewById(R.id.main_settings_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
