package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;
import com.talberia.keyboard.services.MainIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherThemeActivityTest {

    private static View item(OtherThemeActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recy_main);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsStillThemesWithSavedOneMarkedAndTapOpensKeyboard() {
        KeyboardState.enable(false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isGif_layout", false).putString("pref_keyboard_layout", "1").commit();
        OtherThemeActivity activity = Robolectric.setupActivity(OtherThemeActivity.class);
        assertEquals(14, ((RecyclerView) activity.findViewById(R.id.recy_main)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(activity, 1).findViewById(R.id.img_select).getVisibility());
        assertEquals(View.GONE, item(activity, 0).findViewById(R.id.img_select).getVisibility());

        item(activity, 3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("position", -1));
        assertFalse(next.getBooleanExtra("gif", true));
    }

    @Test
    public void tapWithoutKeyboardHandsChoiceToServiceAndOpensSettings() {
        OtherThemeActivity activity = Robolectric.setupActivity(OtherThemeActivity.class);
        item(activity, 2).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MainIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("position", -1));
        assertFalse(service.getBooleanExtra("gif", true));
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.other_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
