package com.talberia.keyboard.myself;

import static com.talberia.keyboard.myself.ThemeTiles.mark;
import static com.talberia.keyboard.myself.ThemeTiles.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.AdView;
import com.talberia.keyboard.KeyboardState;
import com.talberia.keyboard.R;
import com.talberia.keyboard.sticker.StickerPack;
import com.talberia.keyboard.sticker.StickerShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
        tile(activity, R.id.recy_gif, 3).performClick();
        ThemeTiles.assertKeyboardScreenOpened(activity, 3, true);
    }

    @Test
    public void pickWithoutKeyboardHandsChoiceToServiceAndOpensSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tile(activity, R.id.recy_gif, 5).performClick();
        ThemeTiles.assertChoiceHandedToServiceAndSettingsOpened(activity, 5, true);
    }

    @Test
    public void savedGifThemeIsMarkedOnlyWhileKeyboardEnabled() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isGif_layout", true).putString("pref_keyboard_layout", "2").commit();
        assertEquals(View.GONE, mark(Robolectric.setupActivity(MainActivity.class), R.id.recy_gif, 2));
        KeyboardState.enable(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, mark(activity, R.id.recy_gif, 2));
        assertEquals(View.GONE, mark(activity, R.id.recy_gif, 1));
    }

    @Test
    public void emojiButtonOpensFirstStickerPackOnceLoaded() {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.emoji_btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        loads.forEach(Runnable::run);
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
