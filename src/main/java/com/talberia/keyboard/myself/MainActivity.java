/*
 * Home screen with a two-column grid of GIF theme previews, banner and interstitial ads, an emoji
 * sticker entry, and links to other themes and the policy page. A background task loads sticker
 * packs, and the first pack becomes the emoji entry. Tapping a theme opens KeyboardActivity with
 * its index and gif=true when any input method from this package is enabled. Otherwise it passes
 * the same extras to MainIntentService and opens the system input method settings. In both cases a
 * loaded interstitial is then shown. On resume the screen reads the layout keys that
 * KeyboardActivity stores and marks the matching grid item.
 */
package com.talberia.keyboard.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.talberia.keyboard.R;
import com.talberia.keyboard.services.MainIntentService;
import com.talberia.keyboard.sticker.StickerPack;
import com.talberia.keyboard.sticker.StickerPackLoader;
import com.talberia.keyboard.sticker.StickerShowActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private SharedPreferences preferences;
    /**
     * -1 means no GIF theme is selected; otherwise it holds the index stored in
     * "pref_keyboard_layout".
     */
    private int selectedLayout = -1;
    /**
     * gifThemes and previewThemes are parallel, so one index names one theme in both. The first
     * five entries differ between them and the last seven share the same resources. The grid
     * position passed to KeyboardActivity indexes previewThemes.
     */
    public static int[] gifThemes = new int[]{R.raw.gifbg1, R.raw.gifbg2, R.raw.gifbg3, R.raw.gifbg4, R.raw.gifbg5,
            R.raw.t7, R.raw.t1, R.raw.t6, R.raw.t4, R.raw.t2, R.raw.t8, R.raw.t3};
    public static int[] previewThemes = new int[]{R.raw.yulan1, R.raw.yulan2, R.raw.yulan3, R.raw.yulan4, R.raw.yulan5,
            R.raw.t7, R.raw.t1, R.raw.t6, R.raw.t4, R.raw.t2, R.raw.t8, R.raw.t3};
    private List<Integer> themeIds;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;
    /**
     * Null until the load task finishes, and set to null again when no packs are found.
     */
    private ArrayList<StickerPack> stickerPacks;
    private LoadPacksTask packLoadTask;
    /**
     * Refreshed on every isKeyboardEnabled call.
     */
    private List<InputMethodInfo> enabledInputMethods;
    private RelativeLayout bannerLayout;
    private PublisherInterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Looks up the container whether or not ads are enabled, and fills it with a banner only when
     * they are. Events use the "Main" label.
     */
    private void loadBannerAd(){
        bannerLayout = findViewById(R.id.main_banner_layout);
        if (AdHelper.isAdEnabled(this)) {
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            bannerLayout.removeAllViews();
            bannerLayout.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }
                @Override
                public void onAdLoaded(Ad ad) {
                    AnalyticsLogger.logEvent(MainActivity.this,"fbbanner_10","Main","load");
                }
                @Override
                public void onAdClicked(Ad ad) {
                    AnalyticsLogger.logEvent(MainActivity.this,"fbbanner_10","Main","click");
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    AnalyticsLogger.logEvent(MainActivity.this,"fbbanner_10","Main","show");
                }
            });
            adView.loadAd();
        }
    }

    /**
     * Unlike a single request, the close handler requests a fresh ad, so each closed ad prepares
     * the next one and showInterstitialAd can succeed again later.
     */
    private void loadInterstitialAd() {
        if (AdHelper.isAdEnabled(this)) {
            interstitialAd = new PublisherInterstitialAd(this);
            interstitialAd.setAdUnitId(AdHelper.readString("fd0pe0dss0sxe0<8<4889464<:4;73247879:;97247879:;9;"));
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AnalyticsLogger.logEvent(MainActivity.this,"Adx_inter_10","Main","load");
                }
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AnalyticsLogger.logEvent(MainActivity.this, "Adx_inter_10", "Main", "show");
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                }
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    AnalyticsLogger.logEvent(MainActivity.this,"Adx_inter_10","Main","left");
                }
            });
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    /**
     * Does nothing when no ad is ready; callers have already started their navigation, so nothing
     * else has to happen here.
     */
    private void showInterstitialAd(){
        if (interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    /**
     * Needs recyclerView assigned and sets preferences, which onResume relies on. The stored value
     * must parse as an int: "3" with isGif_layout true gives selectedLayout 3. The adapter is
     * still built with -1, and the selection is applied in onResume.
     */
    private void setupThemeList() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (isKeyboardEnabled()) {
            if (preferences.getBoolean("isGif_layout", false)) {
                selectedLayout = Integer.valueOf(preferences.getString("pref_keyboard_layout", "0"));
            } else {
                selectedLayout = -1;
            }
        }
        // Two columns; fixed size and disabled nested scrolling let the grid scroll as part of its
        // parent.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        themeIds = new ArrayList<>();
        for (int i : previewThemes) {
            themeIds.add(i);
        }
        adapter = new ThemeAdapter(this, themeIds, -1, true);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ThemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only checks that the keyboard is enabled, not that it is the default.
                // KeyboardActivity handles the remaining case by showing the picker.
                if (isKeyboardEnabled()) {
                    Intent intent = new Intent(MainActivity.this, KeyboardActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("gif", true);
                    startActivityForResult(intent, 100);
                } else {
                    // The chosen position and gif flag go to the service before the settings
                    // screen opens.
                    Intent serviceIntent = new Intent(MainActivity.this, MainIntentService.class);
                    serviceIntent.putExtra("position", position);
                    serviceIntent.putExtra("gif", true);
                    startService(serviceIntent);
                    Intent settingsIntent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    // setFlags replaces any other flags.
                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivityForResult(settingsIntent, 100);
                }
                // Runs after either branch has started its screen.
                showInterstitialAd();
            }
        });
    }

    /**
     * True as soon as any enabled input method belongs to this package, whether or not it is the
     * default. Exceptions give false.
     */
    public boolean isKeyboardEnabled() {
        try {
            enabledInputMethods = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
            for (int i = 0; i < enabledInputMethods.size(); i++) {
                // Package名一致していること
                if (getPackageName().equals(enabledInputMethods.get(i).getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * recyclerView must be assigned before setupThemeList. The sticker task starts after the grid
     * is ready and fills stickerPacks later on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recy_gif);
        loadInterstitialAd();
        loadBannerAd();
        setupThemeList();
        packLoadTask = new LoadPacksTask();
        packLoadTask.execute();
        // The "keyEnter" extra separates entries from the keyboard from normal launches; a missing
        // intent counts as a normal launch.
        Intent intent = getIntent();
        if (intent != null) {
            boolean fromKeyBoard = intent.getBooleanExtra("keyEnter", false);
            if (fromKeyBoard) {
                AnalyticsLogger.logEvent(this, "new_10_event", "Page_Show_10", "EnterFromKeys");
            } else {
                AnalyticsLogger.logEvent(this, "new_10_event", "Page_Show_10", "Main");
            }
        } else {
            AnalyticsLogger.logEvent(this, "new_10_event", "Page_Show_10", "Main");
        }
    }

    public void onEmojiClick(View view){
        // Does nothing until the pack task has finished with at least one pack; the first pack
        // holds the emojis.
        if (stickerPacks == null) {
            return;
        }
        StickerPack stickerPack = stickerPacks.get(0);
        Intent intent = new Intent(this, StickerShowActivity.class);
        intent.putExtra("sticker_pack", stickerPack);
        startActivity(intent);
        // Shown after the sticker screen starts, as in the other handlers.
        showInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, which otherwise keeps holding this activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the same request code 100 as the other launches from this screen.
     */
    public void onOtherClick(View view){
        Intent intent = new Intent(this,OtherThemeActivity.class);
        startActivityForResult(intent,100);
    }

    /**
     * The exception is swallowed, so a device with no app for ACTION_VIEW simply ignores the tap.
     */
    public void onPolicyClick(View view){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://policy.example/privacy"));
            startActivityForResult(intent,100);
        }catch (Exception e){
        }
    }

    /**
     * Runs on every return to this screen, for example from KeyboardActivity. It re-reads the
     * stored selection and pushes it to the adapter. When the keyboard is not enabled, the grid
     * keeps its previous selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isKeyboardEnabled()) {
            if (preferences.getBoolean("isGif_layout", false)) {
                selectedLayout = Integer.valueOf(preferences.getString("pref_keyboard_layout", "0"));
            } else {
                selectedLayout = -1;
            }
            adapter.setSelectedIndex(selectedLayout);
        }
    }

    /**
     * doInBackground loads packs off the main thread, and onPostExecute stores the result on the
     * main thread, so onEmojiClick only ever reads stickerPacks from the main thread.
     */
    class LoadPacksTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {
        protected Pair<String, ArrayList<StickerPack>> loadPacks(Void... params) {
            final ArrayList<StickerPack> stickerPacks = StickerPackLoader.loadStickerPacks(MainActivity.this);
            // An empty result returns the message with a null list. The message is not read
            // afterwards.
            if (stickerPacks.size() == 0) {
                return new Pair<>("could not find any packs", null);
            }
            return new Pair<>(null, stickerPacks);
        }

        /**
         * loadPacks never returns null, so the null check never skips. When nothing was found,
         * second is null, which keeps onEmojiClick inert.
         */
        protected void onPacksLoaded(Pair<String, ArrayList<StickerPack>> pair) {
            if (pair != null) {
                stickerPacks = pair.second;
            }
        }

        @Override
        protected Pair<String, ArrayList<StickerPack>> doInBackground(final Void... params) {
            return loadPacks(params);
        }

        @Override
        protected void onPostExecute(final Pair<String, ArrayList<StickerPack>> stringArrayListPair) {
            onPacksLoaded(stringArrayListPair);
        }
    }
}
