/*
 * Checks bike unlocking end to end through GameDriver. A tap on a paid bike fails until
 * BillingService marks it paid, after which it unlocks and can be chosen. Closing the picker leads
 * to the next level, which must use a different, loaded texture. The unlock and the choice must
 * also carry into a new game. Locks are read from each button's children, not from saved data.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.engine.BikeSelectScreen;
import com.sytera.ui.PressButton;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.ITexture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.BillingService;

@RunWith(RobolectricTestRunner.class)
public class BikeSelectTest {

    /**
     * Resets static Settings fields, which outlive each test's activity, so results do not depend
     * on the order the tests run in.
     */
    @Before
    public void reset() {
        Settings.gameData = null;
        Settings.shownPreloader = false;
        Settings.playingVideo = false;
    }

    /** The change-bike button during play, top right under home. */
    private static BikeSelectScreen openPicker(GameDriver d) {
        // Taps in the game view's coordinates, then waits two frames so the picker is on the scene
        // before it is looked up.
        d.tap(758, 106);
        GameDriver.frames(2);
        return d.find(BikeSelectScreen.class);
    }

    /** The picker's buttons: close, then bikes 0 to 3. */
    private static List<PressButton> buttons(BikeSelectScreen picker) {
        List<PressButton> list = new ArrayList<PressButton>();
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChild(i) instanceof PressButton)
                list.add((PressButton) picker.getChild(i));
        }
        return list;
    }

    /**
     * A bike counts as locked when its button has any child; index bike + 1 skips the close
     * button.
     */
    private static boolean locked(BikeSelectScreen picker, int bike) {
        return buttons(picker).get(bike + 1).getChildCount() > 0;
    }

    private static ITexture bikeTexture(GameDriver d) {
        // The bike's first child is taken as its sprite; comparing texture objects shows whether
        // another sheet was loaded.
        return ((Sprite) d.level().getBike().getChild(0)).getTextureRegion().getTexture();
    }

    @Test
    public void paidBikeUnlocksAndIsRiddenFromTheNextLevel() throws Exception {
        GameDriver d = new GameDriver(1, 1).playing();
        ITexture firstSheet = bikeTexture(d);
        BikeSelectScreen picker = openPicker(d);
        assertNotNull(picker);
        assertEquals(0, picker.getCurrentBike());
        assertTrue(!locked(picker, 0) && locked(picker, 2));

        // Unpaid: the store says no and the bike stays locked.
        d.tap(buttons(picker).get(3));
        assertSame(picker, d.find(BikeSelectScreen.class));
        assertTrue(locked(picker, 2));
        assertEquals(0, picker.getCurrentBike());

        // Marks this product paid, so the next tap on bike 2 goes through the store and unlocks
        // it.
        BillingService.setPaidForTest("UNLOCK_BIKE_2");
        d.tap(buttons(picker).get(3));
        // Looked up again, since the purchase may leave a new picker on the scene.
        picker = d.find(BikeSelectScreen.class);
        assertTrue(!locked(picker, 2) && locked(picker, 1));
        // A tap on the now unlocked bike selects it instead of buying it.
        d.tap(buttons(picker).get(3));
        assertEquals(2, picker.getCurrentBike());

        d.tap(buttons(picker).get(0));
        GameDriver.frames(2);
        assertNull(d.find(BikeSelectScreen.class));
        // The change only shows from the next level, so that level is loaded and run in before the
        // texture is compared.
        d.playing();
        ITexture newSheet = bikeTexture(d);
        assertNotSame(firstSheet, newSheet);
        // The new sheet must also be loaded in the engine's texture manager, not only created.
        assertTrue(d.game.getEngine().getTextureManager().isTextureLoaded(newSheet));
        // The game goes on: the button opens the picker again, with bike 2 chosen.
        assertEquals(2, openPicker(d).getCurrentBike());

        // The unlock and the choice last into a new game.
        picker = openPicker(new GameDriver(1, 1).playing());
        assertEquals(2, picker.getCurrentBike());
        assertTrue(!locked(picker, 2) && !locked(picker, 0));
    }
}
