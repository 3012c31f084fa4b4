/*
 * Tests PhotoActivity on the first pack from StickerPackLoader, which has three stickers. The
 * cases cover the page counter, arrows that wrap at both ends, and sharing the sticker on the
 * current page. A share copies that file to external storage and sends it through a chooser to one
 * app; without storage permission it first asks and shares only once both permissions are granted.
 * sharedBytes unwraps the chooser and reads the file back through the content resolver, so each
 * share is checked against the asset's actual bytes.
 */
package com.talberia.keyboard.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.talberia.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider caches its roots, but each test has its own external storage folder. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // sCache is a private static field of the support FileProvider and is reached by
        // reflection; if the library renames it, getDeclaredField throws and every test fails in
        // setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private PhotoActivity open(int position) {
        // The position extra is 0-based, and its key is spelled sticker_postion as the activity
        // reads it.
        Intent intent = new Intent(app, PhotoActivity.class)
                .putExtra("sticker_pack", StickerPackLoader.loadStickerPacks(app).get(0))
                .putExtra("sticker_postion", position);
        // setup() runs create, start and resume with this intent before the activity is returned.
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    /** Checks the chooser for ACTION_SEND to the given app and returns the bytes behind its Uri. */
    private byte[] sharedBytes(PhotoActivity activity, String packageName) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(packageName, send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talberia.keyboard.provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // in.available() sizes the buffer, and a single read must fill it; this relies on the
            // provider's stream reporting the whole file as available.
            byte[] data = new byte[in.available()];
            assertEquals(data.length, in.read(data));
            return data;
        }
    }

    @Test
    public void counterFollowsPagesAndArrowsWrap() {
        PhotoActivity activity = open(1);
        TextView counter = activity.findViewById(R.id.share_index_tv);
        ViewPager pager = activity.findViewById(R.id.viewpager_share);
        // Opened at position 1, the counter reads position + 1 over the pack size: "(2 / 3)".
        assertEquals("(2 / 3)", counter.getText().toString());
        activity.findViewById(R.id.right_img).performClick();
        // Right from 1 goes to 2, then wraps to 0, so the counter reads "(1 / 3)".
        activity.findViewById(R.id.right_img).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("(1 / 3)", counter.getText().toString());
        // Left from 0 wraps to the last page, 2, which reads "(3 / 3)".
        activity.findViewById(R.id.left_img).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("(3 / 3)", counter.getText().toString());
    }

    @Test
    public void shareCopiesShownStickerAndSendsItThroughChooser() throws Exception {
        // Both storage permissions are granted up front so the share goes ahead without a request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        PhotoActivity activity = open(0);
        // Moves from page 0 to page 1 before sharing, so the bytes must be 02.png: the share
        // follows the current page, not the opening position.
        activity.findViewById(R.id.right_img).performClick();
        activity.findViewById(R.id.whatsapp_share_img).performClick();
        byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/emoji/02.png"));
        assertArrayEquals(asset, sharedBytes(activity, "com.whatsapp"));
        File copy = new File(Environment.getExternalStorageDirectory(), "colorfulsticker/emoji/02.png");
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void shareWithoutPermissionAsksAndSharesOnlyOnceGranted() throws Exception {
        PhotoActivity activity = open(2);
        activity.findViewById(R.id.facebook_share_img).performClick();
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // activity and keeps its request code, 302.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(302, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;

        // One of the two permissions is denied, so no chooser is started.
        activity.onRequestPermissionsResult(302, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With both granted, the share of page 2's sticker, 03.png, goes ahead.
        activity.onRequestPermissionsResult(302, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/emoji/03.png")), sharedBytes(activity, "com.facebook.katana"));
    }

    @Test
    public void shareOfStickerWithoutAssetSendsNothing() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        StickerPack pack = StickerPackLoader.loadStickerPacks(app).get(0);
        // Changing the identifier points the activity at asset files that do not exist, so the
        // share click starts no chooser.
        pack.identifier = "missing";
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
                new Intent(app, PhotoActivity.class).putExtra("sticker_pack", pack)).setup().get();
        activity.findViewById(R.id.messanger_share_img).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
