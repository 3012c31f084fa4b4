/*
 * Helpers shared by the theme grid tests. tile returns a grid cell's view once the main looper has
 * run, and mark reads the visibility of that cell's selection image. The two assert helpers take
 * the next started activity or service from the activity's shadow and check the position and gif
 * extras. Taking an intent removes it from the queue, so each helper must run only once per tap.
 */
package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talberia.keyboard.R;
import com.talberia.keyboard.services.MainIntentService;

/** The theme grids of MainActivity and OtherThemeActivity, and what a tap on a tile starts. */
class ThemeTiles {
    /**
     * Idling the main looper lets the RecyclerView bind its rows first;
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, and
     * .itemView would then throw.
     */
    static View tile(Activity activity, int gridId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(gridId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int mark(Activity activity, int gridId, int position) {
        return tile(activity, gridId, position).findViewById(R.id.img_select).getVisibility();
    }

    static void assertKeyboardScreenOpened(Activity activity, int position, boolean gif) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(position, next.getIntExtra("position", -1));
        // The default !gif makes a missing extra fail whichever value is expected; the -1 default
        // does the same for position.
        assertEquals(gif, next.getBooleanExtra("gif", !gif));
    }

    static void assertChoiceHandedToServiceAndSettingsOpened(Activity activity, int position, boolean gif) {
        // Services and activities are queued separately by the shadow, so the service intent can
        // be checked before the settings intent.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MainIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(position, service.getIntExtra("position", -1));
        assertEquals(gif, service.getBooleanExtra("gif", !gif));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());
        // The flags must equal FLAG_ACTIVITY_NO_HISTORY exactly; any added flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, settings.getFlags());
    }
}
