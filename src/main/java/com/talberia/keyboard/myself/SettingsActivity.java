/*
 * Lets the user toggle key vibration, key sound and key preview popups, each kept as a boolean
 * preference that defaults to true, and opens the language and number screens. initSettings loads
 * the three flags, copies them onto three radio buttons and wires their clicks. Each click flips
 * its flag in memory, saves it through PreferenceSaver and sets the button to match. The method
 * ends by writing all three flags back once, which stores true for any key that was missing.
 */
package com.talberia.keyboard.myself;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;

import com.talberia.keyboard.PreferenceSaver;
import com.talberia.keyboard.R;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    Button numbersButton;
    Button languagesButton;

    /**
     * Boxed Booleans; initSettings assigns them from getBoolean before any click can read them.
     */
    Boolean popupOn = true;
    Boolean soundOn = true;
    Boolean vibrateOn = true;

    RadioButton vibrationRadio;
    RadioButton soundRadio;
    RadioButton previewRadio;

    SharedPreferences prefs;
    /**
     * One editor is kept for the whole activity and reused by every save.
     */
    SharedPreferences.Editor prefsEditor;

    private void initSettings() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        vibrateOn = prefs.getBoolean("vibrate_on", true);
        soundOn = prefs.getBoolean("sound_on", true);
        popupOn = prefs.getBoolean("popup_on", true);

        vibrationRadio = findViewById(R.id.vibration_onoff);
        soundRadio = findViewById(R.id.sound_onoff);
        previewRadio = findViewById(R.id.previewn_onoff);
        if (vibrateOn) {
            vibrationRadio.setChecked(true);
        } else {
            vibrationRadio.setChecked(false);
        }
        if (soundOn) {
            soundRadio.setChecked(true);
        } else {
            soundRadio.setChecked(false);
        }

        if (popupOn) {
            previewRadio.setChecked(true);
        } else {
            previewRadio.setChecked(false);
        }

        // A tap cannot uncheck a RadioButton, so the handler flips the flag itself and calls
        // setChecked with the new value instead of reading the button's state.
        OnClickListener radioClickListener = new OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.vibration_onoff:
                        vibrateOn = vibrateOn ? false : true;
                        prefsEditor.putBoolean("vibrate_on", vibrateOn);
                        PreferenceSaver.save(prefsEditor);
                        vibrationRadio.setChecked(vibrateOn);
                        break;
                    case R.id.sound_onoff:
                        soundOn = soundOn ? false : true;
                        prefsEditor.putBoolean("sound_on", soundOn);
                        PreferenceSaver.save(prefsEditor);
                        soundRadio.setChecked(soundOn);
                        break;
                    case R.id.previewn_onoff:
                        popupOn = popupOn ? false : true;
                        prefsEditor.putBoolean("popup_on", popupOn);
                        PreferenceSaver.save(prefsEditor);
                        previewRadio.setChecked(popupOn);
                        break;
                }
            }
        };
        vibrationRadio.setOnClickListener(radioClickListener);
        soundRadio.setOnClickListener(radioClickListener);
        previewRadio.setOnClickListener(radioClickListener);
        languagesButton = findViewById(R.id.languages_btn);
        languagesButton.setOnClickListener(this);
        numbersButton = findViewById(R.id.number_btn);
        numbersButton.setOnClickListener(this);
        // These equal the loaded flags at this point; writing them stores the defaults for keys
        // that were absent.
        prefsEditor.putBoolean("vibrate_on", vibrationRadio.isChecked());
        prefsEditor.putBoolean("sound_on", soundRadio.isChecked());
        prefsEditor.putBoolean("popup_on", previewRadio.isChecked());
        PreferenceSaver.save(prefsEditor);
    }

    /**
     * Handles only the two navigation buttons; the radio buttons use the separate listener set in
     * initSettings.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.languages_btn:
                Intent startSelect = new Intent(this, YuyanSelectActivity.class);
                startActivity(startSelect);
                break;
            case R.id.number_btn:
                Intent startNumbers = new Intent(SettingsActivity.this, NumbersActivity.class);
                startActivity(startNumbers);
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // initSettings looks up views, so it has to run after setContentView.
        initSettings();
    }

    public void onSetBackClick(View v) {
        onBackPressed();
    }
}
