/*
 * Binds a list of drawable ids to grid cells, each showing its image plus a mark that is visible
 * only when the cell's position equals selectedIndex. Images load through Glide when useGif is
 * true and are set directly otherwise. A tap passes the cell's position to the listener given to
 * setItemClickListener, which has to be set before any cell is tapped.
 */
package com.talberia.keyboard.myself;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talberia.keyboard.R;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Integer> themeIds;
    /**
     * Any value outside 0 to size-1, such as -1, marks no cell.
     */
    private int selectedIndex;
    ItemClickListener itemClickListener;
    private boolean useGif;

    public ThemeAdapter(Context context, List<Integer> themeIds, int selectedIndex, boolean useGif) {
        this.context = context;
        this.themeIds = themeIds;
        this.selectedIndex = selectedIndex;
        this.useGif = useGif;
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView themeImage;
        ImageView selectedMark;

        ThemeViewHolder(View view) {
            super(view);
            themeImage = view.findViewById(R.id.img_item_main);
            selectedMark = view.findViewById(R.id.img_select);

        }
    }

    @NonNull
    public ThemeViewHolder createThemeHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches item views itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_main, parent, false);
        return new ThemeViewHolder(view);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Rebinds every cell, because both the old marked cell and the new one need their mark
        // updated.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindTheme(@NonNull ThemeViewHolder holder, final int position) {
        if (useGif) {
            // Glide loads the resource id into the view asynchronously instead of setting it on
            // the spot.
            Glide.with(context).load(this.themeIds.get(position)).into(holder.themeImage);
        } else {
            holder.themeImage.setImageResource(this.themeIds.get(position));
        }

        // Both branches set visibility because holders are recycled, and a reused cell may still
        // show the mark from an earlier bind.
        if (position == selectedIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this cell was bound.
                itemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of throwing.
        return (themeIds != null) ? themeIds.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTheme((ThemeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createThemeHolder(parent, viewType);
    }

    interface ItemClickListener {
        void onItemClick(int position);
    }
}
