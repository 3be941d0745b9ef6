/*
 * Checks recorded runs through GameDriver. In pack 1, a finished run is written to the file ghost1
 * and played back by a BikeRecordPlayer on later rides until a faster run replaces it. Pack 0
 * plays its tutorial recording, holding at instructions, and removes the player once the recording
 * ends. Players are found by a depth-first search of the level.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.engine.LevelCompleteEntity;
import com.sytera.mentalmouse.recorder.BikeRecordPlayer;
import com.sytera.webaccess.PromoView;

import java.io.File;
import java.nio.file.Files;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhostAndVideoTest {

    @Before
    public void reset() {
        Settings.gameData = null;
        Settings.shownPreloader = false;
        Settings.playingVideo = false;
        PromoView.showing = false;
    }

    /** The first BikeRecordPlayer in the entity's tree. */
    static BikeRecordPlayer player(Entity e) {
        // Depth first: each child is checked, then its subtree, before the next child; a null
        // entity yields null.
        for (int i = 0; e != null && i < e.getChildCount(); i++) {
            Entity c = e.getChild(i);
            BikeRecordPlayer p = c instanceof BikeRecordPlayer ? (BikeRecordPlayer) c : player(c);
            if (p != null)
                return p;
        }
        return null;
    }

    static LevelCompleteEntity finish(GameDriver d) {
        // Allows up to 1500 frames, 24 s of looper time, and fails the test if no completion panel
        // appears.
        d.holdGo(1500, () -> d.find(LevelCompleteEntity.class) != null);
        assertNotNull(d.find(LevelCompleteEntity.class));
        return d.find(LevelCompleteEntity.class);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void bestRunIsSavedAndRidesAsGhostUntilBeaten() throws Exception {
        // Left set by an earlier tutorial: other packs play no recording.
        Settings.playingVideo = true;
        GameDriver d = new GameDriver(1, 1).playing();
        assertNull(player(d.level()));
        LevelCompleteEntity complete = finish(d);
        // Saved in the activity's files directory under the name ghost1.
        File file = new File(d.game.getFilesDir(), "ghost1");
        String saved = read(file);

        // The repeat rides against the saved run: its body moves through the saved positions.
        d.tap(complete.getRepeatButton());
        BikeRecordPlayer ghost = player(d.level());
        assertNotNull(ghost);
        d.holdGo(5, () -> false);
        // Child 3 is taken as the ghost's body; its scene x is sampled after 5 frames and again
        // after 100 more to show it moved.
        float[] start = ghost.getChild(3).convertLocalToSceneCoordinates(0, 0);
        d.holdGo(100, () -> false);
        String x = "x=\"" + ghost.getCurrentX() + "\"";
        // The ghost's current x, written as the file's x attribute, must appear after the first x=
        // in the file, so it is a saved position beyond the first record.
        assertTrue(x, saved.indexOf(x) > saved.indexOf("x="));
        assertTrue(ghost.getChild(3).convertLocalToSceneCoordinates(0, 0)[0] != start[0]);

        // Waiting makes this run slower: the best run's file stays.
        GameDriver.frames(120);
        finish(d);
        assertEquals(saved, read(file));
        // The activity is torn down before a new GameDriver builds a fresh one, which must find
        // the saved run and ride with a ghost again.
        d.controller.pause().stop().destroy();

        assertNotNull(player(new GameDriver(1, 1).playing().level()));
    }

    @Test
    public void tutorialPlaysItsRecordingThenHandsOverTheLevel() throws Exception {
        Settings.playingVideo = true;
        // Only loaded, not playing, so the recording is watched from its start.
        GameDriver d = new GameDriver(0, 1).loaded();
        BikeRecordPlayer video = player(d.level());
        assertNotNull(video);
        GameDriver.frames(10);
        // The first instruction holds the recording and shows its text.
        float x = video.getCurrentX();
        // While an instruction is shown, its text is the player's last child.
        ChangeableText text = (ChangeableText) video.getChild(video.getChildCount() - 1);
        assertEquals("Hold GO to drive", text.getText());
        GameDriver.frames(30);
        assertEquals(x, video.getCurrentX(), 0);
        assertTrue(text.getParent() == video);

        // Allows up to 1000 frames for the recording to end and its player to leave the level.
        for (int i = 0; i < 1000 && player(d.level()) != null; i++)
            GameDriver.frames(1);
        assertNull(player(d.level()));
        float bikeX = d.level().getBike().getXPos();
        d.holdGo(60, () -> false);
        assertTrue(d.level().getBike().getXPos() > bikeX + 1);
    }

    @Test
    public void promptWithoutStopTimeLetsTheRecordingPlayOn() throws Exception {
        Settings.playingVideo = true;
        GameDriver d = new GameDriver(0, 1).loaded();
        BikeRecordPlayer video = player(d.level());
        // Replaces the recording with an inline document: four records and one instruction at
        // frame 1 with no stop time; reset then restarts playback from it.
        video.loadNewPoints(0, GameDriver.withXml(d.game, "<run><record x=\"3\" y=\"5\"/><record x=\"3.1\" y=\"5\"/>"
                + "<instruction text=\"Go\" frame=\"1\"/><record x=\"3.2\" y=\"5\"/><record x=\"3.3\" y=\"5\"/></run>"), d.controls());
        video.reset();
        // The player must be gone within 100 frames, showing the instruction did not hold
        // playback.
        for (int i = 0; i < 100 && player(d.level()) != null; i++)
            GameDriver.frames(1);
        assertNull(player(d.level()));
    }
}
