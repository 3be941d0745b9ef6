package com.sytera.mentalmouse.screens;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.Settings;

/**
 * Settings page for choosing accelerometer or slider control and for setting sensitivity and music
 * volume. onCreate loads the values from the Settings.PREFS_NAME preferences, and onStop writes
 * them back, so nothing is saved until the screen stops. The accell field holds the current
 * control choice: the two select buttons change it, and correctControlChoice shows the star next
 * to the chosen option. correctSizes scales fixed design pixel sizes by the inherited height
 * ratio.
 */
public class SettingsScreen extends AVActivity {

    /**
     * Pending control choice, loaded from "accell". The default false selects the slider.
     */
    private boolean accell;
    private LinearLayout accellstar;
    private LinearLayout sliderstar;
    private LinearLayout accellbtn;
    private LinearLayout sliderBtn;


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindDrawables(findViewById(R.id.root));
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.settingsscreen);

        LinearLayout mainMenu = (LinearLayout) findViewById(R.id.mainMenu);

        mainMenu.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Closing the screen triggers onStop, which saves the settings.
                finish();
            }
        });

        SharedPreferences settings = getSharedPreferences(Settings.PREFS_NAME, 0);
        accell = settings.getBoolean("accell", false);

        accellbtn = (LinearLayout) findViewById(R.id.accellselect);
        sliderBtn = (LinearLayout) findViewById(R.id.sliderselect);
        accellstar = (LinearLayout) findViewById(R.id.accellstar);
        sliderstar = (LinearLayout) findViewById(R.id.sliderstar);
        // This must come after the four findViewById calls, because correctControlChoice uses the
        // star fields.
        correctControlChoice();

        accellbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accell = true;
                correctControlChoice();
            }
        });
        sliderBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                accell = false;
                correctControlChoice();
            }
        });

        // Values are stored as floats and shown as progress times 100, so the default 0.5 becomes
        // 50. onStop divides by 100 again.
        float sensitivity = settings.getFloat("sensitivity", 0.5f);
        float bgmVol = settings.getFloat("volume", 0.5f);

        SeekBar sensitivityBar = (SeekBar) findViewById(R.id.sensitivityBar);
        SeekBar volumeBar = (SeekBar) findViewById(R.id.volumeBar);

        sensitivityBar.setProgress((int) (sensitivity * 100));
        volumeBar.setProgress((int) (bgmVol * 100));

        correctSizes();
    }

    /**
     * Keeps exactly one of the two stars visible, and the hidden one takes no layout space.
     */
    private void correctControlChoice() {
        if (accell) {
            accellstar.setVisibility(View.VISIBLE);
            sliderstar.setVisibility(View.GONE);
        } else {
            accellstar.setVisibility(View.GONE);
            sliderstar.setVisibility(View.VISIBLE);
        }
    }

    private void correctSizes() {
        // Each size below is a design value times this ratio. For example, a ratio of 1.5 makes
        // the window 936 by 624.
        float heightRatio = getHeightRatio();

        RelativeLayout window = (RelativeLayout) findViewById(R.id.window);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (624 * heightRatio), (int) (416 * heightRatio));
        window.setLayoutParams(params);


        LinearLayout controls = (LinearLayout) findViewById(R.id.controlselect);

        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams.topMargin = (int) (120 * heightRatio);

        controls.setLayoutParams(lparams);

        LinearLayout accellStar = (LinearLayout) findViewById(R.id.accellstar);

        // Both stars are 40 by 40 scaled; only their left margins differ.
        params = new LinearLayout.LayoutParams((int) (40 * heightRatio), (int) (40 * heightRatio));
        params.leftMargin = (int) (280 * heightRatio);
        accellStar.setLayoutParams(params);

        LinearLayout sliderStar = (LinearLayout) findViewById(R.id.sliderstar);

        params = new LinearLayout.LayoutParams((int) (40 * heightRatio), (int) (40 * heightRatio));
        params.leftMargin = (int) (180 * heightRatio);
        sliderStar.setLayoutParams(params);



        LinearLayout mainMenu = (LinearLayout) findViewById(R.id.mainMenu);

        lparams = new RelativeLayout.LayoutParams((int) (175 * heightRatio), (int) (62 * heightRatio));
        lparams.bottomMargin = (int) (30 * heightRatio);

        // Pins the menu button to the bottom centre of the window, lifted by the scaled 30-pixel
        // margin.
        lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        mainMenu.setLayoutParams(lparams);

    }

    public void onStop() {
        super.onStop();

        SharedPreferences settings = getSharedPreferences(Settings.PREFS_NAME, 0);
        Editor editor = settings.edit();

        // If either bar lookup or read throws, commit is skipped, so the accell choice is lost as
        // well.
        try {
            SeekBar sensitivityBar = (SeekBar) findViewById(R.id.sensitivityBar);
            SeekBar volumeBar = (SeekBar) findViewById(R.id.volumeBar);

            // Reverses the onCreate scaling; for example, progress 50 becomes 0.5f.
            editor.putFloat("sensitivity", sensitivityBar.getProgress() / 100f);
            editor.putFloat("volume", volumeBar.getProgress() / 100f);
            editor.putBoolean("accell", accell);
            editor.commit();
        } catch (Exception e) {

        }
    }
}
