/*
 * Shows a preview of one chosen keyboard theme and a test field for trying the keyboard. The theme
 * index and GIF flag arrive as intent extras. They are written to default shared preferences under
 * "pref_keyboard_layout" and "isGif_layout" in onCreate and again just before the keyboard is
 * raised. Tapping the preview or the set button first shows a loaded interstitial, whose close
 * continues into openKeyboardOrPicker; with no loaded ad it goes there directly. That method
 * raises the soft keyboard when this package's input method is the default, and otherwise opens
 * the system input method picker.
 */
package com.talberia.keyboard.myself;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.talberia.keyboard.R;
import com.talberia.keyboard.PreferenceSaver;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;

public class KeyboardActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Index into the theme image array chosen by gifLayout, taken from the "position" extra and 0
     * when the extra is absent.
     */
    private int layoutPosition;
    /**
     * Chooses the source for the preview image: MainActivity.previewThemes when true,
     * OtherThemeActivity.themeImages when false.
     */
    private boolean gifLayout;
    SharedPreferences preferences;
    /**
     * Created once in onCreate from preferences and reused by openKeyboardOrPicker and
     * onWindowFocusChanged.
     */
    SharedPreferences.Editor editor;
    EditText inputText;
    ImageView keyBackButton;
    /**
     * Stays null when ads are disabled, which showInterstitialOrOpen treats the same as an ad that
     * has not loaded.
     */
    private PublisherInterstitialAd interstitialAd;
    /**
     * Kept as a field so onDestroy can release it.
     */
    private AdView adView;

    /**
     * Only when ads are enabled, puts a new 50dp banner into the key_banner container and logs
     * load, click ("left") and impression events under the "Keyboard" label. Load errors are
     * ignored and leave the empty ad view in place.
     */
    private void loadBannerAd(){
        if (AdHelper.isAdEnabled(this)) {
            RelativeLayout adContainer= findViewById(R.id.key_banner);
            adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Clears the container first so a repeated call replaces the banner instead of
            // stacking a second one.
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }
                @Override
                public void onAdLoaded(Ad ad) {
                    AnalyticsLogger.logEvent(KeyboardActivity.this,"fbbanner_10","Keyboard","load");
                }
                @Override
                public void onAdClicked(Ad ad) {
                    AnalyticsLogger.logEvent(KeyboardActivity.this,"fbbanner_10","Keyboard","left");
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    AnalyticsLogger.logEvent(KeyboardActivity.this,"fbbanner_10","Keyboard","show");
                }
            });
            adView.loadAd();
        }
    }

    /**
     * Requests one interstitial when the activity is created. It is not requested again after
     * closing, so this screen loads at most one ad per instance.
     */
    private void loadInterstitialAd() {
        if (AdHelper.isAdEnabled(this)) {
            interstitialAd = new PublisherInterstitialAd(this);
            // The ad unit id is produced by AdHelper.readString from the stored string.
            interstitialAd.setAdUnitId(AdHelper.readString("fd0pe0dss0sxe0<8<4889464<:4;73247879:;97247879:;9;"));
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                             @Override
                                             public void onAdLoaded() {
                                                 super.onAdLoaded();
                                                 AnalyticsLogger.logEvent(KeyboardActivity.this, "Adx_inter_10", "Keyboard", "load");
                                             }

                                             @Override
                                             public void onAdOpened() {
                                                 super.onAdOpened();
                                                 AnalyticsLogger.logEvent(KeyboardActivity.this, "Adx_inter_10", "Keyboard", "show");
                                             }

                                             // Closing the ad finishes the action the tap started,
                                             // so the user still reaches the keyboard or the
                                             // picker after the ad.
                                             @Override
                                             public void onAdClosed() {
                                                 super.onAdClosed();
                                                 openKeyboardOrPicker();
                                             }

                                             @Override
                                             public void onAdLeftApplication() {
                                                 super.onAdLeftApplication();
                                                 AnalyticsLogger.logEvent(KeyboardActivity.this, "Adx_inter_10", "Keyboard", "left");
                                             }
                                         });
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    /**
     * Entry point for both clickable views: it shows the ad only when one has finished loading,
     * and otherwise opens the keyboard at once.
     */
    private void showInterstitialOrOpen() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else {
            openKeyboardOrPicker();
        }
    }

    /**
     * Writes the theme keys again so the stored selection matches this screen at the moment the
     * keyboard opens.
     */
    private void openKeyboardOrPicker() {
        if (isKeyboardEnabled()) {
            editor.putString("pref_keyboard_layout", String.valueOf(layoutPosition));
            editor.putBoolean("isGif_layout", gifLayout);
            PreferenceSaver.save(editor);
            // The test field takes focus first so that the forced soft input attaches to it.
            inputText.requestFocus();
            InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput hides the keyboard if it is already showing, so a second tap can
            // close it.
            m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } else {
            // When this keyboard is not the default, the picker lets the user switch to it; a
            // toast is shown only if the system service is unavailable.
            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imeManager != null) {
                //打开输入法选择对话框
                imeManager.showInputMethodPicker();
            } else {
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must run after setContentView. It reads the extras before choosing the image, so the preview
     * and the later preference writes use the same values.
     */
    private void initViews(){
        Button setKeybordButton = findViewById(R.id.set_the_keyboard_button);
        setKeybordButton.setOnClickListener(this);
        inputText = findViewById(R.id.test_edit_text);
        ImageView imageView = findViewById(R.id.img_showtheme);

        Intent intent = getIntent();
        // With no intent, the field defaults 0 and false remain, so the first entry of themeImages
        // is shown.
        if (intent != null){
            layoutPosition = intent.getIntExtra("position", 0);
            gifLayout = intent.getBooleanExtra("gif",false);
        }

        // The position must be within the chosen array. For example, position 2 with gif true
        // loads previewThemes[2] through Glide, which also plays animated resources.
        if (gifLayout) {
            Glide.with(this).load(MainActivity.previewThemes[layoutPosition])
                    .into(imageView);
        }else {
            imageView.setImageResource(OtherThemeActivity.themeImages[layoutPosition]);
        }
        imageView.setOnClickListener(this);
        keyBackButton = findViewById(R.id.key_back);
        keyBackButton.setOnClickListener(this);
    }

    /**
     * Returns true only when an enabled input method from this package is also the secure default
     * input method. If the keyboard is enabled but another one is the default, the result is
     * false, and any exception also gives false.
     */
    public boolean isKeyboardEnabled() {
        boolean isEnable = false;
        List<InputMethodInfo> mInputMethodProperties = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        try {
            // DEFAULT_INPUT_METHOD holds the id of the current default input method, compared
            // below with each InputMethodInfo id.
            String defaultImeName = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            for (int i = 0; i < mInputMethodProperties.size(); i++) {
                // Package名一致していること
                if (mInputMethodProperties.get(i).getPackageName().equals(getPackageName())) {
                    // デフォルトに設定されているIME名と一致していること
                    if (defaultImeName != null && defaultImeName.equals(mInputMethodProperties.get(i).getId())) {
                        isEnable = true;
                        // Returns at the first match; further entries cannot change the answer.
                        return isEnable;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isEnable;
    }

    /**
     * Runs on every focus change, including the return from the picker dialog, which gives no
     * result callback. The first time focus arrives while the keyboard is the default, it logs
     * "SetDefault" and clears "isFirst", so the event fires only once while the preferences last.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (preferences.getBoolean("isFirst",true) && hasFocus){
            if (isKeyboardEnabled()){
                AnalyticsLogger.logEvent(this,"new_10_event","input","SetDefault");
                // apply writes asynchronously; the in-memory value changes at once, so a quick
                // second focus change already sees false.
                editor.putBoolean("isFirst",false).apply();
            }
        }
    }

    /**
     * Hides the soft keyboard before pausing so it does not stay open over the next screen.
     */
    @Override
    public void onPause() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the banner, which otherwise keeps holding this activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void onSettingsClick(View view){
        startActivity(new Intent(this, SettingsActivity.class));
    }



    /**
     * Order matters: the content view must exist before the ad loaders look up their containers,
     * and preferences and editor must exist before onWindowFocusChanged and the writes below.
     * initViews must run before those writes because it sets layoutPosition and gifLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        loadInterstitialAd();
        loadBannerAd();
        Intent intent = getIntent();
        if (intent != null) {
            // The extra key is read exactly as spelled, and the event label matches it.
            boolean isSuccess = intent.getBooleanExtra("SetSuccsee", false);
            if (isSuccess) {
                AnalyticsLogger.logEvent(this, "new_10_event", "input", "SetSuccsee");
            }
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        initViews();
        // Stores the selection as soon as the screen opens, with the index as a decimal string,
        // for example "5".
        editor.putString("pref_keyboard_layout", String.valueOf(layoutPosition));
        editor.putBoolean("isGif_layout", gifLayout);
        PreferenceSaver.save(editor);
        AnalyticsLogger.logEvent(this,"new_10_event","Page_Show_10","Keyboard");
    }

    /**
     * The preview image and the set button share one path; the back image behaves like the system
     * back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_showtheme:
            case R.id.set_the_keyboard_button:
                showInterstitialOrOpen();
                break;
            case R.id.key_back:
                onBackPressed();
                break;
                default:break;
        }
    }
}
