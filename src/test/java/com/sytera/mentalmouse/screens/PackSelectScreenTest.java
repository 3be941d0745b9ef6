/*
 * Robolectric tests that drive the pack selection activity with real touch events sent to its
 * content view, then check which activity it starts and what it writes to the static Settings. The
 * setup sets video off and pack 1 every time, because Settings fields are static and would
 * otherwise carry over from an earlier test. The helpers locate an item's image inside the first
 * child of the engine's scene and convert a local point to scene coordinates. Those coordinates
 * are then used directly as touch positions, so a drag is checked by where the same image ends up
 * afterwards.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.packselectitems.VideoQuestionScreen;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PackSelectScreenTest {

    private ActivityController<PackSelectScreen> controller;
    private PackSelectScreen screen;

    @Before
    public void open() {
        Settings.playingVideo = false;
        Settings.currentLevelPack = 1;
        controller = Robolectric.buildActivity(PackSelectScreen.class).setup();
        screen = controller.get();
    }

    /**
     * Returns the first direct child of parent that is an instance of type, or null when none is;
     * the tutorial test uses the null to see that the question overlay is gone.
     */
    private Entity child(Entity parent, Class<?> type) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (type.isInstance(parent.getChild(i)))
                return parent.getChild(i);
        return null;
    }

    private Entity row() {
        // The scrolling row of items is taken as the scene's first child, and each item's first
        // child is its image.
        return screen.getEngine().getScene().getChild(0);
    }

    private float[] centre(Shape shape) {
        // Half the width and height give the local centre; the conversion goes through the
        // parents' transforms, so a second call after a drag sees where the item moved to.
        return shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
    }

    /** Where the image of the row's item is on screen. */
    private float[] item(int index) {
        return centre((Shape) row().getChild(index).getChild(0));
    }

    private void touch(int action, float x, float y) {
        // Only x is bounded, to 0..800; a point outside means the item has scrolled off, and this
        // reports it instead of dispatching the touch.
        assertTrue("on screen", x > 0 && x < 800);
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private Intent tap(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        // A press and release at one point makes a tap; getNextStartedActivity also takes the
        // intent off the queue, so it returns null when this tap started nothing new.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void drag(float[] from, float dx) {
        drag(from, dx, 10);
    }

    private void drag(float[] from, float dx, int moves) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The move splits dx into equal steps: with dx -300 and 10 moves, each move shifts x by
        // -30, and the last lands exactly on from+dx, where the release repeats it.
        for (int i = 1; i <= moves; i++)
            touch(MotionEvent.ACTION_MOVE, from[0] + dx * i / moves, from[1]);
        touch(MotionEvent.ACTION_UP, from[0] + dx, from[1]);
    }

    /** Where a press 40 px inside the image of the row's item is on screen. */
    private float[] leftEdge(int index) {
        Shape image = (Shape) row().getChild(index).getChild(0);
        // The point is 40 px in from the image's left edge at half height, so the test also covers
        // a press near the edge.
        return image.convertLocalToSceneCoordinates(40, image.getHeight() / 2);
    }

    @Test
    public void dragScrollsWithoutClickAndPackOpensItsLevels() {
        float[] pack2 = item(2);
        // A 300 px drag left must move the item by exactly 300, start nothing and leave the pack
        // at 1.
        drag(pack2, -300);
        assertEquals(pack2[0] - 300, item(2)[0], 0.01f);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, Settings.currentLevelPack);
        float[] quick = leftEdge(2);
        // Four coarser moves of 50 px each, started near the edge, must also scroll the full 200
        // px without selecting the pack.
        drag(quick, -200, 4);
        assertEquals(quick[0] - 200, leftEdge(2)[0], 0.01f);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, Settings.currentLevelPack);
        // Only a tap without movement opens the level screen, and it records pack 2 for the item
        // at index 2.
        Intent started = tap(item(2));
        assertEquals(LevelSelectScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(2, Settings.currentLevelPack);
    }

    @Test
    public void adEntriesOpenTheirStorePages() {
        // Two 700 px drags from x 750 scroll far enough for items 5 to 7 to lie on screen;
        // otherwise touch would fail its bounds check.
        drag(new float[] {750, 240}, -700);
        drag(new float[] {750, 240}, -700);
        assertEquals("market://details?id=com.sytera.warzonegetaway", tap(item(5)).getDataString());
        assertEquals("market://details?id=com.sytera.toptruckfree", tap(item(6)).getDataString());
        // Item 7 comes after the two store entries, and a tap on it starts no activity.
        assertNull(tap(item(7)));
    }

    @Test
    public void tutorialAsksAndYesOrNoStartsTheGame() {
        Entity scene = screen.getEngine().getScene();
        // A tap on the tutorial item starts nothing directly; instead it attaches a question
        // overlay to the scene.
        assertNull(tap(item(0)));
        VideoQuestionScreen question = (VideoQuestionScreen) child(scene, VideoQuestionScreen.class);
        Intent started = tap(centre(question.getYes()));
        // Yes starts the game with video playback on, at pack 0, level 1.
        assertEquals(MentalMouse.class.getName(), started.getComponent().getClassName());
        assertTrue(Settings.playingVideo);
        assertEquals(0, Settings.currentLevelPack);
        assertEquals(1, Settings.currentLevel);

        // Pausing and resuming removes the overlay, so coming back from the game shows the plain
        // row again.
        controller.pause().resume();
        assertNull(child(scene, VideoQuestionScreen.class));
        tap(item(0));
        question = (VideoQuestionScreen) child(scene, VideoQuestionScreen.class);
        started = tap(centre(question.getNo()));
        assertEquals(MentalMouse.class.getName(), started.getComponent().getClassName());
        // No starts the same game activity with video off.
        assertFalse(Settings.playingVideo);
    }
}
