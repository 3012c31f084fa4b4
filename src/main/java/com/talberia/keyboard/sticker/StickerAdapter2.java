package com.talberia.keyboard.sticker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talberia.keyboard.R;

/**
 * The grid of a pack's sticker images, each at the given size and padding.
 */
public class StickerAdapter2 extends RecyclerView.Adapter<StickerAdapter2.StickerViewHolder> {
    private final LayoutInflater inflater;
    private final int imageSize;
    private final int imagePadding;
    private final StickerPack stickerPack;
    private OnStickerClickListener onStickerClickListener;

    public StickerAdapter2(LayoutInflater inflater, int imageSize, int imagePadding, StickerPack stickerPack) {
        this.inflater = inflater;
        this.imageSize = imageSize;
        this.imagePadding = imagePadding;
        this.stickerPack = stickerPack;
    }

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        StickerViewHolder(View view) {
            super(view);
            image = (ImageView) view;
        }
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.onStickerClickListener = listener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sticker_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(imageSize, imageSize));
        view.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        holder.image.setImageURI(StickerPackLoader.getImageUri(stickerPack.identifier,
                stickerPack.getStickers().get(position).identifier));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStickerClickListener != null) {
                    onStickerClickListener.onStickerClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerPack.getStickers().size();
    }
}
