package com.talberia.keyboard.sticker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Serves the packs in assets: their files for StickerPackLoader.getImageUri, and the metadata and
 * sticker lists that WhatsApp queries (metadata, metadata/<pack>, stickers/<pack>).
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.talberia.keyboard.stickercontentprovider";
    static final String STICKERS_ASSET = "stickers_asset";
    private static final int METADATA = 1;
    private static final int METADATA_PACK = 2;
    private static final int STICKERS = 3;
    private static final int FILE = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", FILE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match != METADATA && match != METADATA_PACK && match != STICKERS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        MatrixCursor cursor = match == STICKERS
                ? new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"})
                : new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_icon"});
        for (StickerPack pack : StickerPackLoader.loadStickerPacks(getContext())) {
            if (match != METADATA && !pack.identifier.equals(uri.getLastPathSegment())) {
                continue;
            }
            if (match == STICKERS) {
                for (StickerBean sticker : pack.getStickers()) {
                    cursor.addRow(new Object[]{sticker.identifier, TextUtils.join(",", sticker.emojis)});
                }
            } else {
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.previewImageFile});
            }
        }
        return cursor;
    }

    /**
     * The asset is copied to a plain file in the cache, whose descriptor any reader can decode.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != FILE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        String asset = segments.get(1) + "/" + segments.get(2);
        File file = new File(getContext().getCacheDir(), asset);
        try {
            byte[] data = StickerPackLoader.readAsset(getContext().getAssets(), asset);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        } catch (IOException e) {
            throw new FileNotFoundException("No such sticker file: " + asset);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == FILE ? "image/" + uri.getLastPathSegment().replaceAll(".*\\.", "") : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
