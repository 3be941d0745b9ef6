/*
 * Builds one tile of the level-select grid for a pack and level. It sizes itself from heightRatio
 * and looks up the saved stars in the shared Settings.gameData, creating that object first if
 * needed. From those stars it decides whether the tile is unlocked: an unlocked tile shows its
 * display number, a locked one gets the locked panel and no number. A completed level also gets a
 * row of three star slots, filled or empty. The one- and two-argument constructors fall back to
 * pack 1, level 1 at ratio 1, and getUnlocked reports the decision made during setup.
 */
package com.sytera.mentalmouse.levelselectitems;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.mentalmouse.GameData;
import com.sytera.mentalmouse.LevelXMLIndex;
import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.Settings;
import com.sytera.ui.TypeFaceTextView;

public class AVLevelSelectItem extends LinearLayout {

    public boolean getUnlocked() {
        return unlocked;
    }

    /**
     * Set exactly once in setUp; true whenever the level number text was added to the tile.
     */
    private boolean unlocked;

    public AVLevelSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public AVLevelSelectItem(Context context) {
        super(context);
        setUp(context);
    }

    public AVLevelSelectItem(Context context, int pack, int level, float heightRatio,
                             int displayNumber) {
        super(context);
        setUp(pack, level, context, heightRatio, displayNumber);
    }

    private void setUp(int pack, int level, Context context, float heightRatio,
                       int displayNumber) {
        // For levels after the first, the previous level's stars are read at levelID - 1, so this
        // lookup relies on a pack's levels having consecutive IDs.
        int levelID = LevelXMLIndex.getLevelID(pack, level);

        // Panel is 153x208 base units scaled by heightRatio and shrunk to 80%; with heightRatio = 1
        // that is 122x166 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (153 * heightRatio * 0.8), (int) (208 * heightRatio * 0.8));
        // The margins are fixed at 5 px on every side and do not scale with heightRatio.
        params.setMargins(5, 5, 5, 5);
        this.setLayoutParams(params);

        // The font is loaded from assets again for every tile that is built.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/srgt6pack.ttf");
        // Created here when missing, so the star lookups below never dereference a null gameData.
        if (Settings.gameData == null)
            Settings.gameData = new GameData(context);

        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.drawable.levelpanel);

        // A value of -1 means the level has not been completed; any other value is the number of
        // filled stars to draw.
        int stars = Settings.gameData.getStarsForCompletedLevel(levelID);
        RelativeLayout starLayoutHolder = new RelativeLayout(context);

        // a level is playable if it is the first, the previous one is done, or it is done itself
        if (level == 1 || Settings.gameData.getStarsForCompletedLevel(levelID - 1) != -1 || stars != -1) {

            TypeFaceTextView levelText = new TypeFaceTextView(context);
            // The text size scales with the panel, so 40 at ratio 1 becomes 20 at ratio 0.5.
            levelText.setTextSize(40 * heightRatio);
            levelText.setTypeface(tf);
            levelText.setGravity(Gravity.CENTER);

            levelText.setTextColor(context.getResources().getColor(R.color.white));

            levelText.setText("" + displayNumber);
            this.addView(levelText);

            unlocked = true;

        } else {
            unlocked = false;
            // A locked tile keeps the empty star holder and shows no number.
            this.setBackgroundResource(R.drawable.levelpanellocked);
        }

        // The star row is filled only for completed levels; an unlocked but uncompleted level gets
        // an empty holder.
        if (stars != -1) {

            RelativeLayout.LayoutParams rparams;
            LinearLayout star;

            // add stars
            for (int i = 0; i < stars; i++) {


                rparams = new RelativeLayout.LayoutParams((int) (40 * heightRatio), (int) (40 * heightRatio));
                star = new LinearLayout(context);
                star.setBackgroundResource(R.drawable.levelstaryes);
                if (i == 0) {
                    rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rparams.leftMargin = (int) (10 * heightRatio);
                }
                if (i == 1)
                    rparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                if (i == 2) {
                    rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    rparams.rightMargin = (int) (10 * heightRatio);
                }

                star.setLayoutParams(rparams);
                starLayoutHolder.addView(star);
            }
            // add missing stars
            for (int i = stars; i < 3; i++) {
                rparams = new RelativeLayout.LayoutParams((int) (40 * heightRatio),
                        (int) (40 * heightRatio));

                if (i == 0) {
                    rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rparams.leftMargin = (int) (10 * heightRatio);
                }
                if (i == 1)
                    rparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                if (i == 2) {
                    rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    rparams.rightMargin = (int) (10 * heightRatio);
                }

                star = new LinearLayout(context);
                star.setBackgroundResource(R.drawable.levelstarno);
                star.setLayoutParams(rparams);
                starLayoutHolder.addView(star);
            }
        }
        starLayoutHolder.setGravity(Gravity.CENTER);
        this.addView(starLayoutHolder);

    }

    /**
     * Used by the XML and plain-context constructors, so such a tile always shows pack 1, level 1,
     * labelled "1".
     */
    private void setUp(Context context) {
        setUp(1, 1, context, 1f, 1);
    }
}
