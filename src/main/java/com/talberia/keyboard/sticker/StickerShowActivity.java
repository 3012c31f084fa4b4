/*
 * Shows a sticker pack's name, preview, total size and a grid of its stickers, and lets the user
 * add the pack or, once added, launch the target app. The starting added state comes from the
 * "isAdded" extra. Each onResume starts a CheckAddedTask that rechecks in the background and calls
 * updateAddedState, and onPause cancels it. Tapping a grid cell opens PhotoActivity at that
 * sticker, and a global layout listener fits the grid columns to the list width.
 */
package com.talberia.keyboard.sticker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberia.keyboard.R;
import com.talberia.keyboard.myself.AnalyticsLogger;
import com.talberia.keyboard.myself.BaseActivity;

import java.lang.ref.WeakReference;

/***************************************
 * 名称: StickerShowActivity
 * 描述: 表情展示页面
 *
 ***************************************/
public class StickerShowActivity extends BaseActivity {

    private View addButton;
    private View alreadyAddedText;

    private GridLayoutManager layoutManager;
    private RecyclerView stickerList;
    private StickerAdapter2 adapter;

    private StickerPack stickerPack;
    private CheckAddedTask loadTask;
    /**
     * Starts at 0, so the first layout pass applies whatever positive count it computes.
     */
    private int spanCount;
    private TextView nameText;

    private ImageView detailImage;
    private TextView sizeText;

    private boolean isAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sticker_show);

        prepareLayout();

        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        // Defaults to false when the extra is absent.
        isAdded = getIntent().getBooleanExtra("isAdded",false);

        nameText = findViewById(R.id.detail_name);
        detailImage = findViewById(R.id.details_image);
        sizeText = findViewById(R.id.details_size);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        alreadyAddedText = findViewById(R.id.already_added_text);

        // Sets the button and label from the extra so the screen is right before the background
        // check finishes.
        if (isAdded){
            alreadyAddedText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }else {
            alreadyAddedText.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }

        // Starts with 4 columns; the layout listener replaces this once the list width is known.
        layoutManager = new GridLayoutManager(this, 4);

        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        // Never removed, so it runs on every layout pass; setSpanCount ignores unchanged counts.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        adapter = new StickerAdapter2(getLayoutInflater(),getResources().getDimensionPixelSize(R.dimen.sticker_details_image_size),
                getResources().getDimensionPixelSize(R.dimen.sticker_details_image_padding), stickerPack);

        stickerList.setAdapter(adapter);

        adapter.setOnStickerClickListener(new StickerAdapter2.OnStickerClickListener() {
            @Override
            public void onStickerClick(int position) {
                Intent intent = new Intent(StickerShowActivity.this, PhotoActivity.class);
                // Keys must match what PhotoActivity reads, including the "sticker_postion"
                // spelling.
                intent.putExtra("sticker_pack",stickerPack);
                intent.putExtra("sticker_postion",position);
                startActivity(intent);
            }
        });


        nameText.setText(stickerPack.name);

        detailImage.setImageURI(StickerPackLoader.getImageUri( stickerPack.identifier, stickerPack.previewImageFile));

        // Formats the pack's byte total in a short, human-readable unit.
        sizeText.setText(Formatter.formatShortFileSize(StickerShowActivity.this, stickerPack.getTotalSize()));


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible state isn't changed here; it updates when the next CheckAddedTask
                // finishes.
                StickerManager.getInstance().addStickerPack(StickerShowActivity.this, stickerPack.identifier, stickerPack.name);
            }
        });

        alreadyAddedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the app is not installed, the tap does nothing.
                if (StickerManager.isWhatsAppInstalled(getPackageManager())) {
                    startActivity(getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                }
            }
        });
        AnalyticsLogger.logEvent(this,"new_10_event","Page_Show_10","Sticker Show");
    }


    @Override
    protected void onPause() {
        super.onPause();

        // A cancelled AsyncTask skips onPostExecute, so a stale result never reaches the views
        // after pausing.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh task each time, since an AsyncTask instance can run only once.
        loadTask = new CheckAddedTask(this);
        loadTask.execute(stickerPack);
    }

    public void onShowBackClick(View v){
        onBackPressed();
    }

    private void prepareLayout() {
    }

    // Fits the grid column count to the list width.
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Integer division sets the column count, e.g. a 1080 px list with 270 px cells gives
            // 4, and 1000 px gives 3.
            setSpanCount(stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_details_image_size));
        }
    };

    private void setSpanCount(int spanCount) {
        // Acts only on a change, avoiding a full rebind on every layout pass.
        if (StickerShowActivity.this.spanCount != spanCount) {
            layoutManager.setSpanCount(spanCount);
            StickerShowActivity.this.spanCount = spanCount;
            if (adapter != null) {
                // Rebinds all cells so they lay out for the new column count.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the activity weakly so a pending check doesn't keep a finished activity alive; if it
     * is gone, the task returns false and skips the UI update.
     */
    static class CheckAddedTask extends AsyncTask<StickerPack, Void, Boolean> {

        private final WeakReference<StickerShowActivity> activityRef;

        CheckAddedTask(StickerShowActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(StickerPack... params) {
            StickerPack pack = params[0];
            StickerShowActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }

            // Runs StickerManager's added check off the main thread.
            return StickerManager.isPackAdded(activity, pack.identifier);
        }

        @Override
        protected void onPostExecute(Boolean added) {
            StickerShowActivity activity = activityRef.get();
            if (activity != null) {
                activity.updateAddedState(added);
            }
        }
    }

    /**
     * Same branches as in onCreate, so the live check overrides the intent extra.
     */
    private void updateAddedState(Boolean added) {
        if (added) {
            addButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
        }
    }
}
