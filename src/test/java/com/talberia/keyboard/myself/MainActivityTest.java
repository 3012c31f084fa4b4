package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.AdView;
import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;
import com.talberia.keyboard.services.MainIntentService;
import com.talberia.keyboard.sticker.StickerPack;
import com.talberia.keyboard.sticker.StickerShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static View gridItem(MainActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recy_gif);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startShowsTwelveGifThemesBannerAndLogsThePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recy_gif);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.main_banner_layout)).getChildAt(0) instanceof AdView);
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .anyMatch(log -> log.msg.equals("new_10_event Page_Show_10=Main")));
    }

    @Test
    public void pickWithKeyboardEnabledOpensKeyboardScreen() {
        KeyboardState.enable(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        gridItem(activity, 3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("position", -1));
        assertTrue(next.getBooleanExtra("gif", false));
    }

    @Test
    public void pickWithoutKeyboardHandsChoiceToServiceAndOpensSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        gridItem(activity, 5).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MainIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(5, service.getIntExtra("position", -1));
        assertTrue(service.getBooleanExtra("gif", false));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, settings.getFlags());
    }

    @Test
    public void savedGifThemeIsMarkedOnlyWhileKeyboardEnabled() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isGif_layout", true).putString("pref_keyboard_layout", "2").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, gridItem(activity, 2).findViewById(R.id.img_select).getVisibility());

        KeyboardState.enable(false);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, gridItem(activity, 2).findViewById(R.id.img_select).getVisibility());
        assertEquals(View.GONE, gridItem(activity, 1).findViewById(R.id.img_select).getVisibility());
    }

    @Test
    public void emojiButtonOpensFirstStickerPack() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.emoji_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerShowActivity.class.getName(), next.getComponent().getClassName());
        StickerPack pack = next.getParcelableExtra("sticker_pack");
        assertEquals("emoji", pack.identifier);
        assertEquals(3, pack.getStickers().size());
    }

    @Test
    public void policyButtonOpensBrowser() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.policy_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https", next.getData().getScheme());
    }
}
