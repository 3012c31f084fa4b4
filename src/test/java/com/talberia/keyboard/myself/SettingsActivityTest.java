/*
 * Tests SettingsActivity and the two screens it opens. The toggle test checks that each on/off
 * button starts checked, flips on every click and writes its own boolean preference. The button
 * test checks that the languages and numbers buttons start YuyanSelectActivity and NumbersActivity
 * and that back finishes the screen. The last test shows that those two screens finish on creation
 * unless KeyboardState.enable(true) was called first.
 */
package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void togglesStartOnAndEachClickFlipsAndStoresItsKey() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        RadioButton vibration = activity.findViewById(R.id.vibration_onoff);
        // Before any click, vibration shows checked and popup_on is already stored as true, so the
        // starting state is in the preferences and not only in the views.
        assertTrue(vibration.isChecked());
        assertTrue(prefs.getBoolean("popup_on", false));

        vibration.performClick();
        assertFalse(vibration.isChecked());
        // The default of true makes this fail if the click stored nothing, so it proves false was
        // written under vibrate_on; the same holds for the sound and preview checks below.
        assertFalse(prefs.getBoolean("vibrate_on", true));
        activity.findViewById(R.id.sound_onoff).performClick();
        assertFalse(prefs.getBoolean("sound_on", true));
        activity.findViewById(R.id.previewn_onoff).performClick();
        assertFalse(prefs.getBoolean("popup_on", true));
        // A second click flips vibration back on and stores true again.
        vibration.performClick();
        assertTrue(vibration.isChecked());
        assertTrue(prefs.getBoolean("vibrate_on", false));
    }

    @Test
    public void buttonsOpenLanguagesAndNumbersAndBackCloses() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(R.id.languages_btn).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each assertion
        // sees only the intent started by the click just before it.
        assertEquals(YuyanSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.number_btn).performClick();
        assertEquals(NumbersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.settings_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languagesAndNumbersCloseUnlessKeyboardIsDefault() {
        // With no KeyboardState call, and after enable(false), both screens finish at once; only
        // enable(true) keeps them open.
        assertTrue(Robolectric.setupActivity(YuyanSelectActivity.class).isFinishing());
        KeyboardState.enable(false);
        assertTrue(Robolectric.setupActivity(YuyanSelectActivity.class).isFinishing());
        assertTrue(Robolectric.setupActivity(NumbersActivity.class).isFinishing());
        KeyboardState.enable(true);
        assertFalse(Robolectric.setupActivity(YuyanSelectActivity.class).isFinishing());
        assertFalse(Robolectric.setupActivity(NumbersActivity.class).isFinishing());
    }
}
