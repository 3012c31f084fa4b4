package com.talberia.keyboard.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack from assets/contents.json. Its files lie in the assets folder named by its
 * identifier.
 */
public class StickerPack implements Parcelable {

    public String identifier;
    public String name;
    public String previewImageFile;
    private List<StickerBean> stickers;

    public StickerPack(String identifier, String name, String previewImageFile, List<StickerBean> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.previewImageFile = previewImageFile;
        this.stickers = stickers;
    }

    /**
     * The read order must mirror writeToParcel.
     */
    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        previewImageFile = in.readString();
        stickers = in.createTypedArrayList(StickerBean.CREATOR);
    }

    public List<StickerBean> getStickers() {
        return stickers;
    }

    public long getTotalSize() {
        long total = 0;
        for (StickerBean sticker : stickers) {
            total += sticker.size;
        }
        return total;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(previewImageFile);
        dest.writeTypedList(stickers);
    }
}
