package com.talberia.keyboard.sticker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Talks to WhatsApp: asks it to add a pack, and whether a pack is already added.
 */
public class StickerManager {
    private static final StickerManager INSTANCE = new StickerManager();

    public static StickerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends WhatsApp's enable-sticker-pack intent; WhatsApp then reads the pack from this app's
     * provider.
     */
    public void addStickerPack(Context context, String identifier, String name) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", name);
        context.startActivity(intent);
    }

    public static boolean isWhatsAppInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo("com.whatsapp", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks WhatsApp's whitelist-check provider; false when nothing answers.
     */
    public static boolean isPackAdded(Context context, String identifier) {
        Uri uri = new Uri.Builder().scheme("content")
                .authority("com.whatsapp.provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
