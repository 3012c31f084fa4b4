/*
 * Lets the user choose keyboard languages and saves them as a comma-joined list of two-letter
 * codes under "selected_languages". onCreate builds the static languageSelection map and
 * selectedCount from the saved string before setting up views, because LanguageAdapter reads and
 * changes those statics as rows are bound and tapped. The save button walks the language array
 * again, joins the codes marked true into a string such as "en,fr,", stores it and closes the
 * screen. The back button closes without saving, and the screen also closes on resume when this
 * app is not the default input method.
 */
package com.talberia.keyboard.myself;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.talberia.keyboard.PreferenceSaver;
import com.talberia.keyboard.R;

import java.util.HashMap;
import java.util.List;

public class YuyanSelectActivity extends BaseActivity {

    RecyclerView languageList;
    LanguageAdapter languageAdapter;
    String[] languageNames;
    /**
     * Static so LanguageAdapter can reach it; keyed by code and rebuilt on every onCreate.
     */
    public static HashMap<String, Boolean> languageSelection;
    /**
     * Counts the true entries in languageSelection; LanguageAdapter stops it from going past four.
     */
    public static int selectedCount = 0;
    public static String savedLanguages;
    public static String selectedCodes;
    ImageView backButton;
    Button saveButton;

    private void setupViews() {
        backButton = findViewById(R.id.main_settings_back);
        backButton.setOnClickListener(new BackClickListener());
        languageList = findViewById(R.id.languages_recycler_view);
        languageAdapter = new LanguageAdapter(this, this.getResources().getStringArray(R.array.languages_list_array));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        languageList.setAdapter(languageAdapter);
        languageList.setHasFixedSize(true);
        languageList.setLayoutManager(layoutManager);
        languageList.setItemAnimator(new DefaultItemAnimator());

        // Cleared here; the save click builds it again from the map.
        selectedCodes = "";
        saveButton = findViewById(R.id.save_languages);
        saveButton.setOnClickListener(new SaveClickListener());
    }

    public boolean isKeyboardSelected(){
        InputMethodManager imeManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        List<InputMethodInfo> imes = imeManager.getEnabledInputMethodList();
        boolean defalutIME = false;
        // Compares each enabled method's id with the system default input method setting, and
        // returns true only when the matching one belongs to this package.
        for(int i = 0,size = imes.size(); i <size; i++){
            InputMethodInfo ime = imes.get(i);
            if (ime.getId().equals(android.provider.Settings.Secure.getString(getContentResolver(),
                    android.provider.Settings.Secure.DEFAULT_INPUT_METHOD))){
                defalutIME= ime.getPackageName().equals(getPackageName());
            }
        }
        return defalutIME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to an empty string, so with nothing saved every code starts unselected.
        savedLanguages = prefs.getString("selected_languages", "");
        languageNames = this.getResources().getStringArray(R.array.languages_list_array);
        languageSelection = new HashMap<>();
        selectedCount = 0;
        for (int i = 0; i < languageNames.length; i++) {
            // Each entry ends with a two-letter code followed by one closing character
            String code = languageNames[i].substring(languageNames[i].length() - 3, languageNames[i].length() - 1);
            // contains looks for the code anywhere in the saved string, so "en" is found in
            // "en,fr,".
            if (savedLanguages.contains(code)) {
                languageSelection.put(code, true);
                selectedCount++;
            } else {
                languageSelection.put(code, false);
            }
        }
        // Comes after the map is filled, since binding the rows reads from it.
        setupViews();
        AnalyticsLogger.logEvent(this, "new_10_event", "Page_Show_10", "YuyanSelect");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every return to this screen, for example after the user has been in the input
        // settings.
        if (!isKeyboardSelected()){
            finish();
        }
    }

    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            selectedCodes = "";
            String code;
            // Walks languageNames by index up to the map's size and derives each code the same way
            // onCreate did.
            for (int i = 0; i < languageSelection.size(); i++) {
                code = languageNames[i].substring(languageNames[i].length() - 3, languageNames[i].length() - 1);
                if (languageSelection.get(code)) {
                    selectedCodes = selectedCodes.concat(code).concat(",");
                }
            }
            // With nothing selected, null is stored, and SharedPreferences treats that as removing
            // the key, so the next onCreate reads the empty default.
            if (selectedCodes.length() < 1) {
                selectedCodes = null;
            }
            SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(YuyanSelectActivity.this).edit();
            prefsEditor.putString("selected_languages", selectedCodes);
            PreferenceSaver.save(prefsEditor);

            finish();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
