/*
 * Lists the current pack's levels as tiles split over two rows. For an unlocked tile it stores the
 * chosen level in Settings and starts the game activity. The tiles are rebuilt from the static
 * pack and the pack size each time the screen resumes.
 */
package com.sytera.mentalmouse.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.sytera.mentalmouse.LevelXMLIndex;
import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.levelselectitems.AVLevelSelectItem;

/**
 * The levels of Settings.currentLevelPack as tiles, half in the top row and half in the bottom
 * one; an unlocked tile starts that level.
 */
public class LevelSelectScreen extends AVActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelselect);

        // Back only closes this activity, which returns to whatever started it.
        findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilt on every resume, so stars and locks follow the last result.
     */
    @Override
    public void onResume() {
        super.onResume();
        LinearLayout topRow = (LinearLayout) findViewById(R.id.topRow);
        LinearLayout baseRow = (LinearLayout) findViewById(R.id.baseRow);
        // Removing the previous tiles first keeps the rows from doubling up on each resume.
        topRow.removeAllViews();
        baseRow.removeAllViews();

        int pack = Settings.currentLevelPack;
        int size = LevelXMLIndex.getPackSize(pack);
        // Levels count from 1 up to the pack size inclusive.
        for (int level = 1; level <= size; level++) {
            final AVLevelSelectItem tile = new AVLevelSelectItem(this, pack, level, getHeightRatio(), level);
            // A final copy of the loop variable, which the anonymous listener can capture.
            final int chosen = level;
            tile.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Locked tiles ignore clicks; MentalMouse reads Settings.currentLevel when it
                    // loads the level and its ghost file.
                    if (tile.getUnlocked()) {
                        Settings.currentLevel = chosen;
                        startActivity(new Intent(getApplicationContext(), MentalMouse.class));
                    }
                }
            });
            // Integer halving puts the smaller half on top when the size is odd: 7 levels give 3
            // tiles on top and 4 below.
            if (level <= size / 2)
                topRow.addView(tile);
            else
                baseRow.addView(tile);
        }
    }
}
