/*
 * Tests the language picker, whose rows are CheckBoxes in the entry order listed below. open
 * stores a comma-terminated list of codes under selected_languages, starts the activity and idles
 * the looper so rows are bound; box fetches the row at a position. The cases cover the saved
 * languages being checked, saving a changed selection, the four-language cap with its toast,
 * saving with nothing checked, and leaving through back without saving.
 */
package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Entries: English (en), Français (fr), Deutsch (de), Español (es), Italiano (it), Português (pt). */
@RunWith(RobolectricTestRunner.class)
public class YuyanSelectActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Without enable(true) the activity finishes in onCreate, as SettingsActivityTest shows,
        // and the list would never be set up.
        KeyboardState.enable(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The string is committed before setupActivity so the activity reads it when it builds the
     * list.
     */
    private YuyanSelectActivity open(String saved) {
        prefs.edit().putString("selected_languages", saved).commit();
        YuyanSelectActivity activity = Robolectric.setupActivity(YuyanSelectActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CheckBox box(YuyanSelectActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.languages_recycler_view);
        // Each row's itemView is itself the CheckBox.
        return (CheckBox) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void savedLanguagesCheckedAndSaveStoresTheSelection() {
        YuyanSelectActivity activity = open("en,fr,");
        assertTrue(box(activity, 0).isChecked());
        assertTrue(box(activity, 1).isChecked());
        assertFalse(box(activity, 2).isChecked());
        // Checks Deutsch and then unchecks English; the saved string becomes "fr,de,", codes in
        // list order, each followed by a comma.
        box(activity, 2).performClick();
        box(activity, 0).performClick();
        activity.findViewById(R.id.save_languages).performClick();
        assertEquals("fr,de,", prefs.getString("selected_languages", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fifthLanguageIsRefusedWithToast() {
        YuyanSelectActivity activity = open("en,fr,de,es,");
        // Position 4 is Italiano; with four already checked, the click is refused, the box stays
        // unchecked and a toast names the limit.
        box(activity, 4).performClick();
        assertFalse(box(activity, 4).isChecked());
        assertEquals(activity.getString(R.string.select_max_4_lang), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.save_languages).performClick();
        assertEquals("en,fr,de,es,", prefs.getString("selected_languages", null));
    }

    @Test
    public void saveWithNoneSelectedStoresNull() {
        YuyanSelectActivity activity = open("it,");
        // Unchecks Italiano, the only saved choice, so nothing is left checked; after save,
        // getString with a null default returns null.
        box(activity, 4).performClick();
        activity.findViewById(R.id.save_languages).performClick();
        assertNull(prefs.getString("selected_languages", null));
    }

    @Test
    public void backLeavesWithoutSaving() {
        YuyanSelectActivity activity = open("it,");
        // Checks English and then leaves through back, so the stored value stays "it,".
        box(activity, 0).performClick();
        activity.findViewById(R.id.main_settings_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("it,", prefs.getString("selected_languages", null));
    }
}
