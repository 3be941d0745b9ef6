/*
 * Opens LevelSelectScreen for pack 1 and checks its tiles. At first only level 1 is open; tapping
 * it starts MentalMouse with that level set, and back finishes the screen. After a saved two-star
 * result, tile 1 shows the stars and tile 2 opens. The second test also writes a PNG of the screen
 * through StartApp.snapshot.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sytera.mentalmouse.LevelXMLIndex;
import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.StartApp;
import com.sytera.mentalmouse.levelselectitems.AVLevelSelectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelSelectScreenTest {

    private ActivityController<LevelSelectScreen> controller;
    private LevelSelectScreen screen;

    @Before
    public void open() {
        // Cleared before setup; the second test then uses Settings.gameData after setup, so the
        // screen's start-up must set it again.
        Settings.gameData = null;
        Settings.currentLevelPack = 1;
        controller = Robolectric.buildActivity(LevelSelectScreen.class).setup();
        screen = controller.get();
    }

    private AVLevelSelectItem tile(int number) {
        // Tiles 1 to 5 sit in the top row and 6 to 10 in the base row; level 7 maps to base row
        // index (7 - 1) % 5 = 1.
        ViewGroup row = screen.findViewById(number <= 5 ? R.id.topRow : R.id.baseRow);
        return (AVLevelSelectItem) row.getChildAt((number - 1) % 5);
    }

    @Test
    public void onlyFirstTileOpensTheGameAndBackLeaves() {
        // Child 0 of a tile is its number label.
        assertEquals("1", ((TextView) tile(1).getChildAt(0)).getText().toString());
        for (int n = 1; n <= 10; n++)
            assertEquals(n == 1, tile(n).getUnlocked());
        tile(2).performClick();
        // A locked tile starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        tile(1).performClick();
        assertEquals(MentalMouse.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Settings.currentLevel);
        screen.findViewById(R.id.backBtn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedResultShowsStarsAndOpensNextLevel() throws Exception {
        int id = LevelXMLIndex.getLevelID(1, 1);
        Settings.gameData.setLevelTime(id, 20000, 2);
        // Polls up to 500 times at 10 ms until the stars read back differ from -1, the value while
        // the level is still unsaved.
        for (int i = 0; i < 500 && Settings.gameData.getStarsForCompletedLevel(id) == -1; i++)
            Thread.sleep(10);
        // The screen is paused and resumed so its tiles are read again after the save.
        controller.pause().resume();

        ViewGroup stars = (ViewGroup) tile(1).getChildAt(1);
        String shown = "";
        for (int i = 0; i < stars.getChildCount(); i++)
            shown += shadowOf(stars.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.levelstaryes ? "*" : "-";
        assertEquals("**-", shown);
        assertTrue(tile(2).getUnlocked());
        assertEquals(false, tile(3).getUnlocked());
        tile(2).performClick();
        assertEquals(2, Settings.currentLevel);
        // Runs pending looper work so the click has settled before the screen is drawn.
        ShadowLooper.idleMainLooper();
        System.out.println("level select drawn: " + StartApp.snapshot(screen));
    }
}
