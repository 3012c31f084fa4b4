/*
 * Robolectric tests for OtherThemeActivity's grid of still themes. The first test stores a layout
 * choice before the activity starts, then checks the tile count, which tile carries the selection
 * mark, and that a tap opens KeyboardActivity. The second test makes no KeyboardState call, and
 * there a tap hands the choice to MainIntentService and opens the system input method settings
 * instead. Both tests find tiles and check the started intents through the ThemeTiles helpers.
 */
package com.talberia.keyboard.myself;

import static com.talberia.keyboard.myself.ThemeTiles.mark;
import static com.talberia.keyboard.myself.ThemeTiles.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherThemeActivityTest {

    @Test
    public void showsStillThemesWithSavedOneMarkedAndTapOpensKeyboard() {
        KeyboardState.enable(false);
        // Written and committed before setupActivity so the activity reads them when it is
        // created; with layout "1" saved, tile 1 is marked and tile 0 is not.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isGif_layout", false).putString("pref_keyboard_layout", "1").commit();
        OtherThemeActivity activity = Robolectric.setupActivity(OtherThemeActivity.class);
        // The grid's adapter holds 14 still themes.
        assertEquals(14, ((RecyclerView) activity.findViewById(R.id.recy_main)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mark(activity, R.id.recy_main, 1));
        assertEquals(View.GONE, mark(activity, R.id.recy_main, 0));
        tile(activity, R.id.recy_main, 3).performClick();
        // Expects the tapped position 3 and gif false as extras of the KeyboardActivity intent.
        ThemeTiles.assertKeyboardScreenOpened(activity, 3, false);
    }

    @Test
    public void tapWithoutKeyboardHandsChoiceToServiceAndOpensSettings() {
        OtherThemeActivity activity = Robolectric.setupActivity(OtherThemeActivity.class);
        tile(activity, R.id.recy_main, 2).performClick();
        ThemeTiles.assertChoiceHandedToServiceAndSettingsOpened(activity, 2, false);
        // Back finishes the activity rather than starting another screen.
        activity.findViewById(R.id.other_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
