/*
 * Edits ten custom strings tied to the digits 0 to 9, stored in default shared preferences under
 * "num_string_0" to "num_string_9". The fields are filled from the preferences on create and
 * written back in onPause, so leaving the screen in any way keeps the edits. The save button opens
 * KeyboardActivity for a try-out. onResume closes the screen whenever this package's keyboard is
 * not the default input method.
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

import com.talberia.keyboard.R;
import com.talberia.keyboard.PreferenceSaver;

import java.util.List;

public class NumbersActivity extends BaseActivity {
    /**
     * Each numberTextN is paired with the key "num_string_N".
     */
    EditText numberText1, numberText2, numberText3, numberText4, numberText5;
    EditText numberText6, numberText7, numberText8, numberText9, numberText0;
    ImageView backButton;
    Button saveButton;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Needs preferences to be set first; a key that was never stored shows as empty text.
     */
    private void bindViews(){
        backButton = findViewById(R.id.main_settings_back);
        numberText0 = findViewById(R.id.number_0_text);
        numberText0.setText(preferences.getString("num_string_0",""));
        numberText1 = findViewById(R.id.number_1_text);
        numberText1.setText(preferences.getString("num_string_1",""));
        numberText2 = findViewById(R.id.number_2_text);
        numberText2.setText(preferences.getString("num_string_2",""));
        numberText3 = findViewById(R.id.number_3_text);
        numberText3.setText(preferences.getString("num_string_3",""));
        numberText4 = findViewById(R.id.number_4_text);
        numberText4.setText(preferences.getString("num_string_4",""));
        numberText5 = findViewById(R.id.number_5_text);
        numberText5.setText(preferences.getString("num_string_5",""));
        numberText6 = findViewById(R.id.number_6_text);
        numberText6.setText(preferences.getString("num_string_6",""));
        numberText7 = findViewById(R.id.number_7_text);
        numberText7.setText(preferences.getString("num_string_7",""));
        numberText8 = findViewById(R.id.number_8_text);
        numberText8.setText(preferences.getString("num_string_8",""));
        numberText9 = findViewById(R.id.number_9_text);
        numberText9.setText(preferences.getString("num_string_9",""));
        saveButton = findViewById(R.id.save_strings);
    }

    /**
     * Writes the same ten keys as onPause and commits them through PreferenceSaver.
     */
    class SaveClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            editor.putString("num_string_0",numberText0.getText().toString());
            editor.putString("num_string_1",numberText1.getText().toString());
            editor.putString("num_string_2",numberText2.getText().toString());
            editor.putString("num_string_3",numberText3.getText().toString());
            editor.putString("num_string_4",numberText4.getText().toString());
            editor.putString("num_string_5",numberText5.getText().toString());
            editor.putString("num_string_6",numberText6.getText().toString());
            editor.putString("num_string_7",numberText7.getText().toString());
            editor.putString("num_string_8",numberText8.getText().toString());
            editor.putString("num_string_9",numberText9.getText().toString());
            PreferenceSaver.save(editor);
        }
    }


    /**
     * Finishing still passes through onPause, so the edits are saved.
     */
    class BackClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Walks every enabled input method, and the result comes from the one whose id equals the
     * secure default. If the default belongs to another package the result is false, and if no id
     * matches it stays false.
     */
    public boolean isKeyboardEnabled() {
        boolean isEnable = false;
        List<InputMethodInfo> mInputMethodProperties = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        int N = mInputMethodProperties.size();
        for (int i = 0; i < N; i++) {
            InputMethodInfo imi = mInputMethodProperties.get(i);
            if (imi.getId().equals(Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD))) {
                isEnable = imi.getPackageName().equals(getPackageName());
            }
        }
        return isEnable;
    }

    /**
     * Starts KeyboardActivity without "position" or "gif" extras, so it shows themeImages[0] and
     * stores layout "0" with isGif_layout false. CLEAR_TOP removes any activities above an
     * existing KeyboardActivity in the task.
     */
    class OpenKeyboardListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NumbersActivity.this,KeyboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }



    /**
     * preferences and editor must exist before bindViews reads the stored strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strings_for_numbers);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        bindViews();

        // The save listener is replaced by the keyboard listener below; the values are stored in onPause.
        saveButton.setOnClickListener(new SaveClickListener());
        backButton.setOnClickListener(new BackClickListener());
        saveButton.setOnClickListener(new OpenKeyboardListener());
        AnalyticsLogger.logEvent(this,"new_10_event","Page_Show_10","Numbers");
    }

    /**
     * Runs whenever the screen leaves the foreground, including the finish from onResume, which
     * then stores the unchanged values.
     */
    @Override
    public void onPause() {

        super.onPause();
        editor.putString("num_string_0",numberText0.getText().toString());
        editor.putString("num_string_1",numberText1.getText().toString());
        editor.putString("num_string_2",numberText2.getText().toString());
        editor.putString("num_string_3",numberText3.getText().toString());
        editor.putString("num_string_4",numberText4.getText().toString());
        editor.putString("num_string_5",numberText5.getText().toString());
        editor.putString("num_string_6",numberText6.getText().toString());
        editor.putString("num_string_7",numberText7.getText().toString());
        editor.putString("num_string_8",numberText8.getText().toString());
        editor.putString("num_string_9",numberText9.getText().toString());
        PreferenceSaver.save(editor);
    }

    /**
     * Runs on every return, for example from the system settings, so switching the default
     * keyboard away closes this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isKeyboardEnabled()){
            finish();
        }
    }
}
