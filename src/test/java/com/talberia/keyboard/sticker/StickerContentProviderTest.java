/*
 * Tests StickerContentProvider through the app's ContentResolver, with content URIs under its
 * AUTHORITY. Queries return metadata for all packs or for one identifier, where an unknown
 * identifier gives an empty cursor. A pack's stickers can be listed with file name and emoji, and
 * an unknown path makes query throw IllegalArgumentException. Files are opened through
 * StickerPackLoader.getImageUri; an existing asset is served byte for byte, and a missing one
 * raises FileNotFoundException.
 */
package com.talberia.keyboard.sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Cursor query(String path) {
        return resolver.query(Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/" + path), null, null, null, null);
    }

    @Test
    public void answersWhatsAppsMetadataAndStickerQueries() {
        // Exactly one pack, emoji, is listed with its name and tray icon file.
        try (Cursor all = query("metadata")) {
            assertEquals(1, all.getCount());
            all.moveToFirst();
            assertEquals("emoji", all.getString(all.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Emoji", all.getString(all.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", all.getString(all.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // Filtering by identifier gives one row for emoji and zero rows for any other identifier,
        // not an exception.
        assertEquals(1, query("metadata/emoji").getCount());
        assertEquals(0, query("metadata/other").getCount());
        try (Cursor stickers = query("stickers/emoji")) {
            // The pack has three stickers; the last row is 03.png with its emoji.
            assertEquals(3, stickers.getCount());
            stickers.moveToLast();
            assertEquals("03.png", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("😂", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        try {
            query("unknown");
            // Reached only if the query returned; the expected IllegalArgumentException skips it
            // and passes the test.
            throw new AssertionError("unknown path answered");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void servesPackFilesAndRefusesMissingOnes() throws Exception {
        try (InputStream in = resolver.openInputStream(StickerPackLoader.getImageUri("emoji", "tray.png"))) {
            byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/emoji/tray.png"));
            // One byte longer than the asset, so a single read returning exactly asset.length
            // shows the served stream held no extra byte.
            byte[] served = new byte[asset.length + 1];
            assertEquals(asset.length, in.read(served));
            assertArrayEquals(asset, java.util.Arrays.copyOf(served, asset.length));
        }
        try {
            // close() runs only if opening succeeded, after which the AssertionError fails the
            // test.
            resolver.openInputStream(StickerPackLoader.getImageUri("emoji", "missing.png")).close();
            throw new AssertionError("missing file served");
        } catch (FileNotFoundException expected) {
        }
    }
}
