/*
 * Shows a two-column grid of keyboard theme previews and marks the one in use. The mark comes from
 * the "pref_keyboard_layout" preference, read only when this app's input method is enabled, and
 * becomes -1 when "isGif_layout" is true; onResume reapplies it through
 * ThemeAdapter.setSelectedIndex. When the keyboard is enabled, a tap opens KeyboardActivity with
 * the grid position. Otherwise it starts MainIntentService with that position and opens the system
 * input method settings. Either path then shows an interstitial ad if one has loaded, and the ad
 * exists only when AdHelper.isAdEnabled returns true.
 */
package com.talberia.keyboard.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talberia.keyboard.R;
import com.talberia.keyboard.services.MainIntentService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class OtherThemeActivity extends BaseActivity {
    RecyclerView themeList;
    private SharedPreferences prefs;
    private List<InputMethodInfo> enabledInputMethods;
    /**
     * -1 matches no grid position, so no theme is marked until the preferences give an index.
     */
    private int selectedLayout = -1;
    private PublisherInterstitialAd interstitialAd;

    /**
     * Grid order follows this array, and the position sent in intents is an index into it, not a
     * drawable id.
     */
    public static int[] themeImages = new int[] {
            R.drawable.keyboard5, R.drawable.keyboard3, R.drawable.keyboard4, R.drawable.keyboard2,
            R.drawable.keyboard6, R.drawable.keyboard11, R.drawable.keyboard7, R.drawable.keyboard8,
            R.drawable.keyboard9, R.drawable.keyboard10, R.drawable.keyboard12, R.drawable.keyboard13,
            R.drawable.keyboard14, R.drawable.keyboard15
    };

    private List<Integer> themeIds;
    private ThemeAdapter themeAdapter;

    private void setupThemeList() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        themeList.setLayoutManager(layoutManager);
        // Boxed into a list because ThemeAdapter takes a List<Integer>.
        themeIds = new ArrayList<>();
        for (int theme : themeImages) {
            themeIds.add(theme);
        }
        // false makes the adapter set each image directly instead of loading it through Glide.
        themeAdapter = new ThemeAdapter(this, themeIds, selectedLayout, false);
        themeList.setAdapter(themeAdapter);
        themeAdapter.setItemClickListener(new ThemeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (isKeyboardEnabled()) {
                    Intent intent = new Intent(OtherThemeActivity.this, KeyboardActivity.class);
                    intent.putExtra("position", position);
                    // "gif" false goes with the position so the receiver knows it indexes these
                    // static themes.
                    intent.putExtra("gif", false);
                    startActivity(intent);
                    showInterstitialAd();
                } else {
                    Intent intent = new Intent(OtherThemeActivity.this, MainIntentService.class);
                    intent.putExtra("position", position);
                    intent.putExtra("gif", false);
                    startService(intent);
                    // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack
                    // once the user leaves it.
                    intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                    showInterstitialAd();
                }
            }
        });
    }

    private void setupAds() {
        if (AdHelper.isAdEnabled(this)) {
            interstitialAd = new PublisherInterstitialAd(this);
            interstitialAd.setAdUnitId(AdHelper.readString("fd0pe0dss0sxe0<8<4889464<:4;73247879:;97247879:;9;"));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // An interstitial can be shown once per load, so reloading on close keeps one
                    // ready for the next tap.
                    interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                    AnalyticsLogger.logEvent(OtherThemeActivity.this, "Adx_inter_10", "OtherTheme", "left");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    AnalyticsLogger.logEvent(OtherThemeActivity.this, "Adx_inter_10", "OtherTheme", "load");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    AnalyticsLogger.logEvent(OtherThemeActivity.this, "Adx_inter_10", "OtherTheme", "show");
                }
            });
            // The first load starts at creation, so a tap made early may find nothing loaded and
            // proceed without an ad.
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    /**
     * The ad is null when AdHelper.isAdEnabled was false at creation. If no ad has loaded yet, the
     * tap goes ahead without one.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public boolean isKeyboardEnabled() {
        try {
            // Matches by package name, so any input method this package provides counts as
            // enabled.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            enabledInputMethods = imm.getEnabledInputMethodList();
            for (int i = 0; i < enabledInputMethods.size(); i++) {
                if (this.getPackageName().equals(enabledInputMethods.get(i).getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure is treated as not enabled
        }
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_theme);
        setupAds();
        themeList = findViewById(R.id.recy_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // If the keyboard is not enabled, selectedLayout stays -1 and no theme is marked.
        if (isKeyboardEnabled()) {
            if (prefs.getBoolean("isGif_layout", false)) {
                selectedLayout = -1;
            } else {
                // The layout preference is stored as a string, parsed here and used directly as
                // the grid index to mark.
                selectedLayout = Integer.valueOf(prefs.getString("pref_keyboard_layout", "0"));
            }
        }
        // Must follow the preference read, since the adapter takes its initial selected index in
        // its constructor.
        setupThemeList();
        AnalyticsLogger.logEvent(this, "new_10_event", "Page_Show_10", "OtherTheme");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isKeyboardEnabled()) {
            if (prefs.getBoolean("isGif_layout", false)) {
                selectedLayout = -1;
            } else {
                selectedLayout = Integer.valueOf(prefs.getString("pref_keyboard_layout", "0"));
            }
            // Runs only when the keyboard is enabled, so if it was disabled in the meantime the
            // previous mark stays.
            themeAdapter.setSelectedIndex(selectedLayout);
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }
}
