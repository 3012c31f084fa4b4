/*
 * Shows each language entry as a check box and lets the user tick at most four of them. Row state
 * is read from and written to the static selection map and counter on YuyanSelectActivity, so that
 * map must be filled before any row is bound. The map key for a row is the two characters just
 * before the last character of its text. onCreateViewHolder and onBindViewHolder just forward to
 * createItemHolder and bindItem.
 */
package com.talberia.keyboard.myself;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.talberia.keyboard.R;

public class LanguageAdapter extends RecyclerView.Adapter {
    Context context;
    String[] languages;
    /**
     * Holds the code of the row most recently bound or clicked; every bind and every click
     * overwrites it, so it carries no lasting per-row state.
     */
    String currentCode = "en";

    public LanguageAdapter(Context context, String[] languages) {
        this.context = context;
        this.languages = languages;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.lang_checkbox_item);
        }

    }

    public LanguageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_recycler_item, parent, false);
        return new LanguageViewHolder(view);
    }

    public void bindItem(LanguageViewHolder holder, final int position) {
        // Below API 17 the check box gets 50 dp of extra left padding, converted to pixels by
        // screen density; at density 2.0 that adds 100 px.
        if (Build.VERSION.SDK_INT < 17) {
            float dpPadding = 50;
            Resources r = context.getResources();
            int paddingPx = (int) (dpPadding * r.getDisplayMetrics().density);
            holder.checkBox.setPadding(holder.checkBox.getPaddingLeft() + paddingPx, holder.checkBox.getPaddingTop(), holder.checkBox.getPaddingRight(), holder.checkBox.getPaddingBottom());
        }
        holder.checkBox.setText(languages[position]);
        // Takes the characters from length-3 up to length-1, so an entry ending in "(en)" gives
        // "en".
        currentCode = languages[position].substring(languages[position].length() - 3, languages[position].length() - 1);
        // The lookup is unboxed to boolean, so every code derived from the array needs an entry in
        // the map.
        if (YuyanSelectActivity.languageSelection.get(currentCode)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                currentCode = languages[position].substring(languages[position].length() - 3, languages[position].length() - 1);
                CheckBox checkBox = (CheckBox) v;
                // Unticking always succeeds and lowers the shared count.
                if (YuyanSelectActivity.languageSelection.get(currentCode)) {
                    checkBox.setChecked(false);
                    YuyanSelectActivity.languageSelection.put(currentCode, false);
                    YuyanSelectActivity.selectedCount--;

                } else {
                    // Ticking is allowed only while fewer than four are selected. Otherwise a
                    // toast is shown and the box is set back to unchecked, because the tap has
                    // already toggled it before this listener runs.
                    if (YuyanSelectActivity.selectedCount < 4) {
                        checkBox.setChecked(true);
                        YuyanSelectActivity.languageSelection.put(currentCode, true);
                        YuyanSelectActivity.selectedCount++;
                    } else {
                        Toast.makeText(context, R.string.select_max_4_lang, Toast.LENGTH_SHORT).show();
                        checkBox.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LanguageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
