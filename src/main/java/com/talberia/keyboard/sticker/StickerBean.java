/*
 * Holds one sticker's identifier, emoji list and size, and implements Parcelable so stickers can
 * travel inside intents as part of a pack.
 */
package com.talberia.keyboard.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerBean implements Parcelable {

    public String identifier;
    public List<String> emojis;
    /**
     * The public constructor leaves this at 0 until setSize is called.
     */
    public long size;

    /**
     * The read order must mirror writeToParcel: identifier, then the emoji list, then size.
     */
    private StickerBean(Parcel in) {
        identifier = in.readString();
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    public StickerBean(String identifier, List<String> emojis) {
        this.identifier = identifier;
        this.emojis = emojis;
    }


    public void setSize( long size){
        this.size = size;
    }

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<StickerBean> CREATOR = new Creator<StickerBean>() {
        @Override
        public StickerBean createFromParcel(Parcel in) {
            return new StickerBean(in);
        }

        @Override
        public StickerBean[] newArray(int size) {
            return new StickerBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }
}
