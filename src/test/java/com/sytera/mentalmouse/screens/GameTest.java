/*
 * Plays level pack 1 through GameDriver and checks game rules from the outside. Finishing saves a
 * time and a star count that the completion panel shows, and repeat or next then restarts or
 * advances the level. Turning the bike over kills it until restart is tapped, and pause freezes
 * it. With the accelerometer setting on, a tilt leans it. Reloading a level keeps its layer's
 * child count, and a sprite keeps its place when moved. Bike positions are compared with START_X.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.sytera.mentalmouse.LevelData;
import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.engine.AccelerometerControlEntity;
import com.sytera.mentalmouse.engine.Level;
import com.sytera.mentalmouse.engine.LevelCompleteEntity;
import com.sytera.mentalmouse.engine.PauseEntity;
import com.sytera.mentalmouse.engine.StarHolder;
import com.sytera.sprite.AVSprite;
import com.sytera.texturemanager.AVTextureRegion;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Bike start x as returned by getXPos: 100 / 32 = 3.125, compared with a tolerance of 0.1.
     */
    private static final float START_X = 100 / 32f;

    @Before
    public void reset() {
        Settings.gameData = null;
        Settings.shownPreloader = false;
        Settings.playingVideo = false;
    }

    /**
     * First direct child of the given type, or null; the search goes no deeper.
     */
    private static <T> T child(Entity parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChild(i)))
                return type.cast(parent.getChild(i));
        }
        return null;
    }

    private static LevelCompleteEntity finish(GameDriver d) {
        // Holds go for at most 900 frames, 14.4 s of looper time, stopping as soon as the
        // completion panel is on the scene.
        d.holdGo(900, () -> d.find(LevelCompleteEntity.class) != null);
        return d.find(LevelCompleteEntity.class);
    }

    @Test
    public void finishShowsTimeAndStarsThenRepeatAndNext() throws Exception {
        GameDriver d = new GameDriver(1, 1).playing();
        LevelCompleteEntity complete = finish(d);
        assertNotNull(complete);

        LevelData saved = Settings.gameData.getLevelData(1);
        assertTrue(saved.getTime() > 0);
        // The stars are recomputed from the saved time for pack 1, so the test checks agreement
        // rather than a fixed count.
        int stars = Settings.gameData.getStarsForTime(saved.getTime(), 1);
        assertEquals(stars, saved.getStars());
        // The panel shows seconds and hundredths: 12345 ms gives 12345 / 1000 % 60 = 12 and 12345
        // % 1000 / 10 = 34, so "12:34"; minutes are dropped.
        assertEquals(String.format("%02d:%02d", saved.getTime() / 1000 % 60, saved.getTime() % 1000 / 10),
                child(complete, ChangeableText.class).getText());
        StarHolder holder = child(complete, StarHolder.class);
        int shown = 0;
        // The holder's first three children are the stars, and the visible ones are counted.
        for (int i = 0; i < 3; i++)
            shown += holder.getChild(i).isVisible() ? 1 : 0;
        assertEquals(stars, shown);

        d.tap(complete.getRepeatButton());
        assertNull(d.find(LevelCompleteEntity.class));
        assertEquals(START_X, d.level().getBike().getXPos(), 0.1f);
        assertEquals(1, Settings.currentLevel);

        // Level 1's finish x is kept to show later that next loads a different level.
        int firstFinish = d.level().getFinishX();
        d.tap(finish(d).getNextButton());
        assertEquals(2, Settings.currentLevel);
        d.playing();
        assertNotEquals(firstFinish, d.level().getFinishX());
        // With a condition that never holds, holdGo drives for exactly 60 frames.
        d.holdGo(60, () -> false);
        assertTrue(d.level().getBike().getXPos() > START_X + 1);
    }

    @Test
    public void turningOverKillsTheBikeAndResetPutsItBack() throws Exception {
        GameDriver d = new GameDriver(1, 1).playing();
        // Go is held at the bottom right while a second touch drags the slider; both stay down for
        // up to 300 frames, or until the bike dies.
        d.touch(MotionEvent.ACTION_DOWN, 740, 420);
        // Slider knob hard left: full lean back.
        d.touch(MotionEvent.ACTION_DOWN, 20, 440);
        d.touch(MotionEvent.ACTION_MOVE, 15, 440);
        for (int i = 0; i < 300 && !d.level().getBikeHasDied(); i++)
            GameDriver.frames(1);
        d.touch(MotionEvent.ACTION_UP, 15, 440);
        d.touch(MotionEvent.ACTION_UP, 740, 420);
        assertTrue(d.level().getBikeHasDied());

        // The alpha is sampled twice, five frames apart, to show the restart button animates after
        // a death.
        float alpha = d.controls().getRestartButton().getAlpha();
        GameDriver.frames(5);
        assertNotEquals(alpha, d.controls().getRestartButton().getAlpha(), 0.001f);
        d.tap(d.controls().getRestartButton());
        assertFalse(d.level().getBikeHasDied());
        assertEquals(START_X, d.level().getBike().getXPos(), 0.1f);
    }

    @Test
    public void pauseStopsTheBikeAndResumeGoesOn() throws Exception {
        GameDriver d = new GameDriver(1, 1).playing();
        // Go is pressed and not released; 40 frames give the bike speed before the tap on pause.
        d.touch(MotionEvent.ACTION_DOWN, 740, 420);
        GameDriver.frames(40);
        d.tap(37, 106);
        PauseEntity pause = d.find(PauseEntity.class);
        assertNotNull(pause);
        float x = d.level().getBike().getXPos();
        // Thirty frames while paused must leave x exactly the same, hence a tolerance of zero.
        GameDriver.frames(30);
        assertEquals(x, d.level().getBike().getXPos(), 0f);

        d.tap(pause.getResumeBtn());
        assertNull(d.find(PauseEntity.class));
        // After resume, a new hold of 30 frames must move the bike more than 0.5 units.
        d.holdGo(30, () -> false);
        assertTrue(d.level().getBike().getXPos() > x + 0.5f);
    }

    @Test
    public void tiltLeansTheBike() throws Exception {
        // Committed before the activity is built, so the game starts with accelerometer controls.
        RuntimeEnvironment.getApplication().getSharedPreferences(Settings.PREFS_NAME, 0).edit().putBoolean("accell", true).commit();
        GameDriver d = new GameDriver(1, 1).playing();
        assertTrue(d.controls() instanceof AccelerometerControlEntity);
        SensorManager sensors = (SensorManager) d.game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The sensor is added after start-up, so the activity is paused and resumed before any
        // event is sent.
        d.controller.pause().resume();

        // A y reading of -6 must give full lean back, exactly -1.
        SensorEvent tilt = SensorEventBuilder.newBuilder(accelerometer, new float[] {0, -6, 0}).build();
        shadowOf(sensors).sendSensorEventToListeners(tilt);
        assertEquals(-1, d.controls().getLeanVal(), 0f);
        d.holdGo(40, () -> false);
        assertTrue(d.level().getBike().getFrameAngle() < -0.3f);
    }

    @Test
    public void reloadingALevelReplacesItsGroundAndSprites() throws Exception {
        GameDriver d = new GameDriver(1, 1).playing();
        Level level = d.level();
        // Ground layers first, then the layer with the ground line and the level's sprites.
        Entity layer = level.getChild(2);
        // The layer's child count before the reload; the same count afterwards shows old parts
        // were replaced, not added to.
        int parts = layer.getChildCount();
        level.loadNewLevel(d.game);
        assertEquals(parts, layer.getChildCount());
        // The reloaded level must still play: 60 frames of go move the bike more than a unit past
        // the start.
        d.holdGo(60, () -> false);
        assertTrue(level.getBike().getXPos() > START_X + 1);
    }

    @Test
    public void trimmedSpriteIsPlacedAlikeWhenBuiltAndWhenMoved() {
        // The x and y read after construction must equal those after setPosition to the same 20
        // and 30, so both paths place a sprite with this region alike.
        AVTextureRegion region = new AVTextureRegion(new BitmapTextureAtlas(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA), 0, 0, 10, 10, -3, -2);
        AVSprite sprite = new AVSprite(20, 30, region);
        float x = sprite.getX(), y = sprite.getY();
        sprite.setPosition(20, 30);
        assertEquals(x, sprite.getX(), 0);
        assertEquals(y, sprite.getY(), 0);
    }
}
