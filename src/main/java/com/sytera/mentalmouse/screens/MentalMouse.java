/*
 * Runs one level as a state machine driven by the engine's update loop. Textures and physics are
 * built on a background task, and after that the loop switches on state each frame between
 * panning, the tutorial video, play, death, finish, pause and the bike picker. bikeRecorder is
 * handed to BikePhysics, and a finished run that is a new best is written to a per-level file and
 * replayed as the ghost on later runs. Settings' static fields carry the pack and level between
 * this activity and the menus, and SharedPreferences hold the controls, volume, bike and bought
 * items.
 */
package com.sytera.mentalmouse.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.sytera.mentalmouse.GameData;
import com.sytera.mentalmouse.IAsyncCallback;
import com.sytera.mentalmouse.LevelXMLIndex;
import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.engine.AccelerometerControlEntity;
import com.sytera.mentalmouse.engine.BikePhysics;
import com.sytera.mentalmouse.engine.BikeSelectScreen;
import com.sytera.mentalmouse.engine.ControlEntity;
import com.sytera.mentalmouse.engine.LevelCompleteEntity;
import com.sytera.mentalmouse.engine.LevelParticles;
import com.sytera.mentalmouse.engine.PauseEntity;
import com.sytera.mentalmouse.recorder.BikeRecordPlayer;
import com.sytera.mentalmouse.recorder.BikeRecorder;
import com.sytera.sound.Sound;
import com.sytera.sprite.AVPreLoader;
import com.sytera.texturemanager.TextureManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import billing.BillingService;

/**
 * The game: loads Settings.currentLevel of Settings.currentLevelPack behind the loading screen,
 * pans over it, then runs the bike until it crashes or finishes. The tutorial pack can play its
 * recorded video first.
 */
public class MentalMouse extends BaseGameActivity implements SensorEventListener {

    /**
     * These are the states of updateGame; LOADING matches none of its cases, so the loop does
     * nothing until beginLevel sets a state.
     */
    private static final int LOADING = 0, PANNING = 1, PLAYING = 2, DEAD = 3, FINISHED = 4, PAUSED = 5, BIKE_SELECT = 6, VIDEO = 7;

    /**
     * The three bike arrays are indexed by the saved bike number and must stay the same length;
     * getUnlockedBikes sizes its array from BIKE_ITEMS.
     */
    private static final int BIKE_SHEETS[] = {R.xml.bikesheet, R.xml.bikesheet2, R.xml.bikesheet3, R.xml.bikesheet4};
    private static final String BIKE_IMAGES[] = {"gfx/bikesheet.png", "gfx/bikesheet2.png", "gfx/bikesheet3.png", "gfx/bikesheet4.png"};
    // Bike 0 has no item, it is always unlocked.
    private static final String BIKE_ITEMS[] = {"", "UNLOCK_BIKE_1", "UNLOCK_BIKE_2", "UNLOCK_BIKE_3"};
    /**
     * Tutorial recordings are indexed by level minus 1; nextLevel caps the tutorial at 3 levels to
     * match.
     */
    private static final int TUTORIALS[] = {R.xml.tutorial1, R.xml.tutorial2, R.xml.tutorial3};

    /**
     * Display size in pixels, also used as the camera's size, so scene coordinates are screen
     * pixels.
     */
    private int wt, ht;
    /**
     * ht over the 480-pixel design height, computed as AVActivity does.
     */
    private float heightRatio;
    private int state = LOADING;
    /**
     * The state that closeBikeSelect returns to.
     */
    private int stateBeforeBikeSelect;

    private Scene scene;
    private TextureManager loaderTextures, bikeTextures, levelTextures, backTextures, uiTextures;
    private Font font;
    private Sound sound;
    private float sensitivity;
    /**
     * Whether tilt controls are in use; it decides the control entity and whether the
     * accelerometer listener is registered.
     */
    private boolean accell;
    private int bike;
    private SensorManager sensorManager;

    private BikePhysics bikePhysics;
    private BikeRecorder bikeRecorder;
    private BikeRecordPlayer ghost, video;
    /**
     * True only while a saved ghost is attached, so ghost updates and resets are skipped when none
     * was loaded.
     */
    private boolean showingGhost = false;
    private ControlEntity controls;
    private PauseEntity pauseEntity;
    private LevelCompleteEntity levelComplete;
    private BikeSelectScreen bikeSelect;
    private LevelParticles particles;
    /**
     * Milliseconds of the current run, counted in engine updates.
     */
    private long runTime;

    @Override
    public Engine onLoadEngine() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        wt = displaymetrics.widthPixels;
        ht = displaymetrics.heightPixels;
        heightRatio = ht / 480f;
        Camera camera = new Camera(0, 0, wt, ht);
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(wt, ht), camera));
    }

    @Override
    public void onLoadResources() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // These preferences are read once, in onLoadResources; later changes to the keys reach
        // this screen only when it is created again, apart from the bike, which closeBikeSelect
        // updates itself.
        SharedPreferences settings = getSharedPreferences(Settings.PREFS_NAME, 0);
        sensitivity = settings.getFloat("sensitivity", 0.5f);
        accell = settings.getBoolean("accell", false);
        bike = settings.getInt("bike", 0);

        // GameData lives in a static field and is created only once for the process.
        if (Settings.gameData == null)
            Settings.gameData = new GameData(getApplicationContext());

        // Only the preloader's atlas and the font are loaded here; the level art is loaded by
        // loadGame on a background thread while the preloader shows.
        loaderTextures = new TextureManager("gfx/loader.png", R.xml.loader, this, 1024, 512);
        BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        font = FontFactory.createFromAsset(fontTexture, this, "fonts/srgt6pack.ttf", 48, true, Color.WHITE);
        mEngine.getTextureManager().loadTextures(loaderTextures.getTexture(), fontTexture);
        mEngine.getFontManager().loadFont(font);

        sound = new Sound(this, settings.getFloat("volume", 0.5f));
    }

    @Override
    public Scene onLoadScene() {
        Scene loadingScene = new Scene();
        loadingScene.attachChild(new AVPreLoader(loaderTextures, ht, wt));
        return loadingScene;
    }

    /**
     * The level loads in the background while the loading screen shows; the first time it shows for
     * at least Settings.PRELOADER_TIME.
     */
    @Override
    public void onLoadComplete() {
        // The handler is registered before loading starts, but updateGame does nothing while state
        // is LOADING.
        mEngine.registerUpdateHandler(new IUpdateHandler() {
            public void onUpdate(float pSecondsElapsed) {
                updateGame(pSecondsElapsed);
            }

            public void reset() {
            }
        });

        final long loadStart = SystemClock.uptimeMillis();
        runAsync(new IAsyncCallback() {
            public void workToDo() {
                loadGame();
            }

            public void onComplete() {
                // The first load keeps the preloader up for PRELOADER_TIME in total: if that were
                // 3000 ms and loading took 1200 ms, the scene would wait 1800 ms more. Later loads
                // wait 0, and Math.max turns a negative remainder from a slow load into no delay.
                long wait = Settings.shownPreloader ? 0 : Settings.PRELOADER_TIME - (SystemClock.uptimeMillis() - loadStart);
                Settings.shownPreloader = true;
                // onComplete runs on the UI thread through AsyncTask's onPostExecute, and the
                // Handler posts the scene switch back to that thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mEngine.setScene(scene);
                        beginLevel();
                    }
                }, Math.max(0, wait));
            }
        });
    }

    /**
     * workToDo runs on a background thread, and onComplete runs after it on the UI thread.
     */
    private void runAsync(final IAsyncCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                callback.workToDo();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.onComplete();
            }
        }.execute();
    }

    private void loadGame() {
        // Packs 3 and 4 use the second set of level art.
        boolean second = Settings.currentLevelPack == 3 || Settings.currentLevelPack == 4;
        levelTextures = second ? new TextureManager("gfx/levelpack2.png", R.xml.levelpack2, this, 512, 512)
                : new TextureManager("gfx/levelpack1.png", R.xml.levelpack1, this, 512, 512);
        backTextures = second ? new TextureManager("gfx/levelpack2back.png", R.xml.levelpack2back, this, 1024, 512)
                : new TextureManager("gfx/levelpack1back.png", R.xml.levelpack1back, this, 1024, 512);
        uiTextures = new TextureManager("gfx/bikeselect.png", R.xml.bikeselect, this, 2048, 1024);
        // The bike sheet is picked by the saved bike index, which has to be 0 to 3 for these
        // arrays.
        bikeTextures = new TextureManager(BIKE_IMAGES[bike], BIKE_SHEETS[bike], this, 512, 512);
        mEngine.getTextureManager().loadTextures(levelTextures.getTexture(), backTextures.getTexture(), uiTextures.getTexture(), bikeTextures.getTexture());

        scene = new Scene();
        bikeRecorder = new BikeRecorder();
        bikePhysics = new BikePhysics(scene, wt, ht, this, levelTextures, backTextures, bikeTextures, sensitivity, bikeRecorder);
        // The ghost player is created here, but loadGhost attaches it only when a saved run
        // exists.
        ghost = new BikeRecordPlayer(bikeTextures, font, 0, false);

        // Only the packs with weather have particles.
        if (second) {
            particles = new LevelParticles(Settings.currentLevelPack, levelTextures);
            scene.attachChild(particles);
        }
        // Controls are attached after the particles, so they come later among the scene's
        // children.
        makeControls(accell);
        pauseEntity = new PauseEntity(font, ht, wt, scene, heightRatio, uiTextures);
        levelComplete = new LevelCompleteEntity(wt, ht, uiTextures, scene, font, this, this);
    }

    private void makeControls(boolean tilt) {
        // When the controls are replaced, the old entity is detached and its home and restart
        // areas are unregistered, so taps no longer reach it.
        if (controls != null) {
            controls.detachSelf();
            scene.unregisterTouchArea(controls.getHomeButton());
            scene.unregisterTouchArea(controls.getRestartButton());
        }
        if (tilt)
            controls = new AccelerometerControlEntity(wt, ht, scene, heightRatio, sound, uiTextures, font);
        else
            controls = new ControlEntity(wt, ht, scene, heightRatio, sound, uiTextures);
        scene.attachChild(controls);
    }

    /**
     * The tutorial plays its recording first; otherwise the best run, if saved, rides along as a
     * ghost, and the camera pans in from the finish.
     */
    private void beginLevel() {
        // The flag stays set after the tutorial, so other packs check the pack too.
        if (Settings.playingVideo && Settings.currentLevelPack == 0) {
            // This is a separate player from the ghost, flagged true; its points come from the
            // tutorial resource for the current level.
            video = new BikeRecordPlayer(bikeTextures, font, 0, true);
            // The video shows the recorded lean on the slider, whatever the player's controls are.
            makeControls(false);
            try {
                // Level 1 reads TUTORIALS[0]; a failed load is only printed, and the video still
                // starts.
                video.loadNewPoints(TUTORIALS[Settings.currentLevel - 1], this, controls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bikePhysics.attachGhost(video);
            controls.setTutorialMode(true);
            // The video goes straight to VIDEO with no pan.
            controls.enterControlMode(scene);
            state = VIDEO;
            return;
        }

        // Every other case pans first; startRun follows once panLevel reports the pan is over.
        loadGhost();
        controls.enterPanMode();
        state = PANNING;
    }

    private void loadGhost() {
        try {
            // Each level has its own file in the app's private storage; a missing or unreadable
            // file lands in the catch, and the level runs without a ghost.
            FileInputStream fis = openFileInput(ghostFile());
            ghost.loadNewPoints(fis);
            fis.close();
            ghost.reset();
            bikePhysics.attachGhost(ghost);
            showingGhost = true;
        } catch (Exception e) {
            bikePhysics.dettachGhost();
            showingGhost = false;
        }
    }

    private String ghostFile() {
        // LevelXMLIndex gives each pack and level an ID, so each level keeps its own best run.
        return "ghost" + LevelXMLIndex.getLevelID(Settings.currentLevelPack, Settings.currentLevel);
    }

    /**
     * Shared by the first start, restarts and the end of the video: the recorder starts over, the
     * ghost rewinds with it and the clock goes back to 0.
     */
    private void startRun() {
        bikeRecorder.clear();
        if (showingGhost)
            ghost.reset();
        runTime = 0;
        controls.resetControls();
        state = PLAYING;
        sound.playMusic();
        sound.playIdle();
    }

    private void restartRun() {
        // The physics is reset and the death flag cleared before startRun; otherwise a still-set
        // flag would send the new run to DEAD on its first update.
        bikePhysics.resetLevel();
        bikePhysics.setBikeHasDied(false);
        startRun();
    }

    /**
     * Builds the current level anew with the current bike sheet, and puts the controls back over it.
     */
    private void loadLevel() {
        // A new ghost player is made for each load because loadNewLevel takes it; beginLevel then
        // loads the saved run into it.
        ghost = new BikeRecordPlayer(bikeTextures, font, 0, false);
        bikePhysics.loadNewLevel(scene, wt, ht, this, levelTextures, backTextures, bikeTextures, sensitivity, bikeRecorder, ghost);
        // Particles and controls are detached and attached again, so they come after whatever
        // loadNewLevel attaches to the scene.
        if (particles != null) {
            particles.detachSelf();
            scene.attachChild(particles);
        }
        controls.detachSelf();
        scene.attachChild(controls);
        beginLevel();
    }

    /**
     * One world step runs the physics, then its sprites, then the particles of packs that have
     * them.
     */
    private void updateWorld(float pSecondsElapsed) {
        bikePhysics.update(pSecondsElapsed);
        bikePhysics.updateGraphics();
        if (particles != null)
            particles.update();
    }

    private void updateGame(float pSecondsElapsed) {
        switch (state) {
            case PANNING:
                // panLevel returns false once the pan is over; the controls then switch to game
                // mode and the run starts.
                if (!bikePhysics.panLevel()) {
                    controls.leavePanMode();
                    controls.enterGameMode(scene);
                    startRun();
                }
                break;
            case VIDEO:
                // The recording advances one frame first, and the physics then follows it.
                video.update();
                bikePhysics.updateWithVideo(video);
                if (video.getFinished()) {
                    // The recording is over: the player gets the whole level and the controls.
                    video.hideBike();
                    bikePhysics.removeCull();
                    bikePhysics.dettachGhost();
                    makeControls(accell);
                    // restartRun resets the bike, so the player starts from the beginning rather
                    // than where the recording ended.
                    restartRun();
                }
                break;
            case PLAYING:
                // Each button flag stays set until it is cleared here; pause, menu and bike select
                // end this frame before any physics step.
                if (controls.getPausePressed()) {
                    controls.setPausePressed(false);
                    scene.attachChild(pauseEntity);
                    sound.pauseMusic();
                    state = PAUSED;
                    break;
                }
                if (controls.getMenuPressed()) {
                    finish();
                    break;
                }
                if (controls.getBikePressed()) {
                    controls.setBikePressed(false);
                    openBikeSelect();
                    break;
                }
                if (controls.getResetPressed()) {
                    controls.setResetPressed(false);
                    // A reset does not break out: the fresh run takes its first step in this same
                    // frame.
                    restartRun();
                }
                bikePhysics.setControls(controls.getDirection());
                bikePhysics.setLeanValue(controls.getLeanVal());
                updateWorld(pSecondsElapsed);
                controls.update();
                controls.unflashReset();
                if (showingGhost)
                    ghost.update();
                // The clock adds engine time and truncates each step, so a 16.7 ms step adds 16.
                runTime += (long) (pSecondsElapsed * 1000);

                // Death is checked before the finish, so if both are set in one frame the crash
                // wins.
                if (bikePhysics.getBikeHasDied()) {
                    sound.playSound(sound.fall);
                    state = DEAD;
                } else if (bikePhysics.isBikeFinished()) {
                    finishRun();
                }
                break;
            case DEAD:
                // The world keeps running with no drive, so the bike goes on falling; only reset
                // or menu leave this state.
                bikePhysics.setControls(0);
                updateWorld(pSecondsElapsed);
                controls.flashReset();
                if (controls.getResetPressed()) {
                    controls.setResetPressed(false);
                    restartRun();
                } else if (controls.getMenuPressed()) {
                    finish();
                }
                break;
            case FINISHED:
                bikePhysics.setControls(0);
                updateWorld(pSecondsElapsed);
                controls.updateFinished();
                // When several are pressed in one frame, next wins over repeat, repeat over menu,
                // and menu over bike select.
                if (levelComplete.getNextPressed()) {
                    levelComplete.setNextPressed(false);
                    closeLevelComplete();
                    nextLevel();
                } else if (levelComplete.getRepeatPressed() || controls.getResetPressed()) {
                    // Both repeat flags are cleared, whichever one was pressed.
                    levelComplete.setRepeatPressed(false);
                    controls.setResetPressed(false);
                    closeLevelComplete();
                    controls.enterGameMode(scene);
                    restartRun();
                } else if (controls.getMenuPressed()) {
                    finish();
                } else if (controls.getBikePressed()) {
                    controls.setBikePressed(false);
                    openBikeSelect();
                }
                break;
            case PAUSED:
                // Resume keeps runTime and the recording, while restart clears them through
                // startRun.
                if (pauseEntity.getPressed()) {
                    pauseEntity.setPressed(false);
                    pauseEntity.detachSelf();
                    startRunAgain();
                } else if (pauseEntity.getRestartPressed()) {
                    pauseEntity.setRestartPressed(false);
                    pauseEntity.detachSelf();
                    restartRun();
                } else if (pauseEntity.getMenuPressed()) {
                    finish();
                }
                break;
            case BIKE_SELECT:
                // Only the picker's close flag is checked, so the world is frozen while the picker
                // is open.
                if (bikeSelect.getClosePressed())
                    closeBikeSelect();
                break;
        }
    }

    /**
     * Resume after pause: the run and its clock go on where they stopped.
     */
    private void startRunAgain() {
        // Unlike startRun, this leaves the recorder, the ghost and runTime alone.
        controls.resetControls();
        state = PLAYING;
        sound.playMusic();
        sound.playIdle();
    }

    private void finishRun() {
        bikePhysics.stopBike();
        controls.enterFinishedMode(scene);
        // The result of setTime decides whether this run's recording is saved and loaded as the
        // new ghost.
        boolean newBest = levelComplete.setTime(runTime, Settings.currentLevel, Settings.currentLevelPack, scene);
        if (newBest) {
            try {
                // MODE_PRIVATE replaces any older best for this level; a write failure is only
                // printed.
                FileOutputStream fos = openFileOutput(ghostFile(), Context.MODE_PRIVATE);
                bikeRecorder.write(fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A repeat rides against this run.
            loadGhost();
        }
        // The panel's areas are registered before it is shown, and closeLevelComplete unregisters
        // them.
        levelComplete.registerTouchAreas(scene);
        scene.attachChild(levelComplete);
        state = FINISHED;
    }

    private void closeLevelComplete() {
        levelComplete.unRegisterTouchAreas(scene);
        levelComplete.detachSelf();
    }

    /**
     * After the last level of the pack (three in the tutorial pack) the game goes back to the
     * screen that started it.
     */
    private void nextLevel() {
        // The tutorial's size is fixed at 3 instead of being read from LevelXMLIndex, which
        // matches the three TUTORIALS entries.
        int packSize = Settings.currentLevelPack == 0 ? 3 : LevelXMLIndex.getPackSize(Settings.currentLevelPack);
        if (Settings.currentLevel >= packSize) {
            finish();
            return;
        }
        // The level moves on before loadLevel, and beginLevel reads it for the ghost file and the
        // tutorial recording.
        Settings.currentLevel++;
        loadLevel();
    }

    /**
     * Index 0 is always true; each other bike is unlocked when its item key is true in
     * preferences, which tryToGetItem sets.
     */
    private boolean[] getUnlockedBikes() {
        SharedPreferences settings = getSharedPreferences(Settings.PREFS_NAME, 0);
        boolean unlocked[] = new boolean[BIKE_ITEMS.length];
        unlocked[0] = true;
        for (int i = 1; i < unlocked.length; i++) {
            unlocked[i] = settings.getBoolean(BIKE_ITEMS[i], false);
        }
        return unlocked;
    }

    private void openBikeSelect() {
        // Opening again while already open, as tryToGetItem does, keeps the first saved state
        // instead of overwriting it with BIKE_SELECT.
        if (state != BIKE_SELECT)
            stateBeforeBikeSelect = state;
        state = BIKE_SELECT;
        // A new picker is built each time, with the current unlock list.
        bikeSelect = new BikeSelectScreen(font, ht, wt, scene, heightRatio, uiTextures, bike, getUnlockedBikes(), this);
        scene.attachChild(bikeSelect);
    }

    /**
     * A newly chosen bike is stored and the level is loaded again with its sheet.
     */
    private void closeBikeSelect() {
        bikeSelect.detachSelf();
        // Back to the state before the picker, such as PLAYING or FINISHED.
        state = stateBeforeBikeSelect;
        int chosen = bikeSelect.getCurrentBike();
        // With the same bike nothing reloads. A new bike is saved, its sheet loaded and the level
        // rebuilt through loadLevel, which ends in beginLevel, so play starts over with a pan or
        // the video.
        if (chosen != bike) {
            bike = chosen;
            getSharedPreferences(Settings.PREFS_NAME, 0).edit().putInt("bike", bike).commit();
            bikeTextures = new TextureManager(BIKE_IMAGES[bike], BIKE_SHEETS[bike], this, 512, 512);
            mEngine.getTextureManager().loadTextures(bikeTextures.getTexture());
            // From the finish screen, the panel comes down and the controls go back to game mode
            // before the reload.
            if (state == FINISHED) {
                closeLevelComplete();
                controls.enterGameMode(scene);
            }
            loadLevel();
        }
    }

    /**
     * Asks the store for the item; once it is paid its bike stays unlocked, and the picker is shown
     * again with it.
     */
    public void tryToGetItem(String item) {
        // Only a true answer from requestPurchase stores the item as bought; the picker is then
        // rebuilt so it shows the new unlock.
        if (BillingService.requestPurchase(item)) {
            getSharedPreferences(Settings.PREFS_NAME, 0).edit().putBoolean(item, true).commit();
            bikeSelect.detachSelf();
            openBikeSelect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only with tilt controls on, and onPause removes it.
        if (accell) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
        // Music comes back only mid-run; in other states it stays off after onPause stopped it.
        if (state == PLAYING) {
            sound.playMusic();
            sound.playIdle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        sound.pauseMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sound.releaseSounds();
    }

    /**
     * Tilting the device sideways leans the bike; AccelerometerControlEntity clamps the value.
     */
    public void onSensorChanged(SensorEvent event) {
        // The lean is the sensor's y value over 5, so 4.9 gives 0.98; during the video the
        // recording sets the lean instead.
        if (controls != null && state != VIDEO)
            controls.setLean(event.values[1] / 5f);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
