/*
 * Tests StickerShowActivity, the detail screen for the first loaded pack. It checks the name, tray
 * image, total size, grid span and three-sticker grid, and that the add button starts WhatsApp's
 * enable intent while a tapped sticker opens PhotoActivity at its position. The second test
 * registers WhitelistProvider under WhatsApp's whitelist authority so the pack reads as added. The
 * screen then shows the already-added text, which launches WhatsApp only once the package manager
 * can resolve a launcher activity for it. AsyncTask work runs inline and open idles the main
 * looper, so background loading has finished before any check.
 */
package com.talberia.keyboard.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberia.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * Native graphics makes Robolectric decode and draw bitmaps for real instead of through shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerShowActivityTest {
    private Application app;
    private StickerPack pack;

    /** WhatsApp's whitelist check, answering that the pack it is asked about has been added. */
    public static class WhitelistProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One column, result, with one row whose 1 or 0 answers whether the pack was added.
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            boolean ours = StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"));
            // Returns 1 only when the authority parameter is this app's AUTHORITY and the
            // identifier is emoji; for identifier other, or any other authority, it returns 0.
            cursor.addRow(new Object[]{ours && "emoji".equals(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }

        /**
         * onCreate returns true so the provider counts as started; the other operations are not
         * used by the screen's query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // AsyncTask background work now runs synchronously on the calling thread; its results
        // still reach the UI through the main looper, which open idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        pack = StickerPackLoader.loadStickerPacks(app).get(0);
    }

    private StickerShowActivity open() {
        Intent intent = new Intent(app, StickerShowActivity.class).putExtra("sticker_pack", pack);
        StickerShowActivity activity = Robolectric.buildActivity(StickerShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsPackAddsItToWhatsAppAndOpensSticker() {
        StickerShowActivity activity = open();
        assertEquals("Emoji", ((TextView) activity.findViewById(R.id.detail_name)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.details_image)).getDrawable());
        long assetBytes = 0;
        // Adds up the file sizes of the three stickers and formats the sum with the same Formatter
        // call, so the check holds whatever the locale's units.
        for (String file : new String[]{"01.png", "02.png", "03.png"}) {
            assetBytes += new File("src/main/assets/emoji/" + file).length();
        }
        assertEquals(Formatter.formatShortFileSize(activity, assetBytes),
                ((TextView) activity.findViewById(R.id.details_size)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        // The span count is the grid width integer-divided by the sticker image size, for example
        // 1080 / 240 = 4.
        assertEquals(grid.getWidth() / activity.getResources().getDimensionPixelSize(R.dimen.sticker_details_image_size),
                ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        // With no whitelist provider registered, the pack counts as not added, so the add button
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.already_added_text).getVisibility());
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        // WhatsApp's enable intent carries the pack id, this app's provider authority and the pack
        // name.
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("emoji", add.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, add.getStringExtra("sticker_pack_authority"));
        assertEquals("Emoji", add.getStringExtra("sticker_pack_name"));

        // Tapping the third sticker passes 2 as sticker_postion to PhotoActivity.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(2, photo.getIntExtra("sticker_postion", -1));
    }

    @Test
    public void addedPackShowsAlreadyAddedWhichOpensWhatsAppOnlyWhenInstalled() {
        // Registered under the authority the screen queries, so its answer of 1 for emoji marks
        // the pack as added.
        Robolectric.setupContentProvider(WhitelistProvider.class, "com.whatsapp.provider.sticker_whitelist_check");
        StickerShowActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        View alreadyAdded = activity.findViewById(R.id.already_added_text);
        assertEquals(View.VISIBLE, alreadyAdded.getVisibility());

        alreadyAdded.performClick();
        // WhatsApp is not yet installed in the shadow package manager, so the click starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter lets the package manager resolve a launch intent for the package;
        // after that, the same click starts com.whatsapp.Main.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        alreadyAdded.performClick();
        assertEquals(whatsapp, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
