/*
 * Wraps a Box2D physics world and the current Level, turning player input into bike motion each
 * frame and answering game-state queries by delegating to the level. The constructor builds the
 * world and attaches a new Level to the scene. The ten-argument loadNewLevel swaps in a fresh
 * Level on the same world. Callers store input with setControls and setLeanValue, then call update
 * to step the world and apply that input, and updateGraphics to refresh the level's visuals.
 */
package com.sytera.mentalmouse.engine;

import android.content.Context;

import com.sytera.mentalmouse.recorder.BikeRecordPlayer;
import com.sytera.mentalmouse.recorder.BikeRecorder;
import com.sytera.texturemanager.TextureManager;
import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BikePhysics {

	private PhysicsWorld world;
	private Level level;
	private Context context;
	private float leanValue = 0;
	private int direction;

	/**
	 * Pixels per physics unit. Body positions are multiplied by it to reach screen pixels; for
	 * example, a bike at x = 100 is at pixel 3200.
	 */
	public static final float PTM_RATIO = 32.0f;

	public BikePhysics(Scene scene, int wt, int ht, Context context, TextureManager levelTexture, TextureManager levBackground, TextureManager bikeTextures, float bikeSensitivity, BikeRecorder br) {

		// In the engine's screen coordinates y grows downward, so a positive y gravity pulls
		// bodies down the screen.
		Vector2 gravity = new Vector2(0, 15);// every object will be pushed
		// downwards this way

		this.context = context;

		boolean doSleep = false;

		// you can now create a new world
		world = new BPhysicsWorld(gravity, doSleep);

		// rules
		world.setVelocityIterations(15);
		// Higher iteration counts give steadier joints and contacts at the cost of more solver
		// work per step.
		world.setPositionIterations(40);

		level = new Level(context, world, PTM_RATIO, ht, levelTexture, levBackground, wt, bikeTextures, bikeSensitivity, br);
		scene.attachChild(level);
	}

	public boolean isBikeFinished() {
		// The bike reports its position in physics units, but the finish line is in pixels, so the
		// position is scaled by PTM_RATIO before comparing. Reaching exactly finishX does not
		// count as finished.
		float xPos = level.getBike().getXPos() * PTM_RATIO;
		float finishX = level.getFinishX();

		if (xPos > finishX) {
			return true;
		} else {
			return false;
		}
	}

	public void setControls(int dir) {
		direction = dir;
	}

	public void setLeanValue(float lv) {
		leanValue = lv;
	}

	/**
	 * The world is stepped first, and then the stored lean and direction are applied. Input set
	 * during this frame therefore shapes the next physics step. The direction value is passed
	 * unchanged as the x component of the move vector.
	 */
	public void update(float pSecondsElapsed) {
		world.onUpdate(pSecondsElapsed);

		level.setLean(leanValue);
		level.getBike().update(leanValue);

		level.getBike().move(new Vector2(direction, 0));

	}

	public void updateGraphics() {
		level.update();
	}

	public void resetLevel() {
		level.getBike().reset();
	}

	public void stopBike() {
		level.getBike().endMotors();
	}

	/**
	 * Of all its parameters, this overload uses only the stored context; the level reloads itself
	 * in place.
	 */
	public void loadNewLevel(int levPack, int lev, TextureManager levelTexture, TextureManager levBackground, TextureManager bikeTextures, TextureManager[] emergencyTextures, float bikeSensitivity) {

		level.loadNewLevel(context);
	}

	/**
	 * Order matters here: the old level leaves the scene, and its ground body is removed from the
	 * shared world, before the new Level adds its own bodies to that world. The ghost player is
	 * attached before the new level joins the scene.
	 */
	public void loadNewLevel(Scene scene, int wt, int ht, Context context, TextureManager levelTexture, TextureManager levBackground, TextureManager bikeTextures, float bikeSensitivity, BikeRecorder bikeRecorder, BikeRecordPlayer bp) {
		scene.detachChild(level);
		world.destroyBody(level.getGroundBody());
		level = new Level(context, world, PTM_RATIO, ht, levelTexture, levBackground, wt, bikeTextures, bikeSensitivity, bikeRecorder);
		level.setGhost(bp);
		scene.attachChild(level);
	}

	public boolean getBikeHasDied() {
		return level.getBikeHasDied();
	}

	public void setBikeHasDied(boolean b) {
		level.setBikeHasDied(b);
	}

	public boolean panLevel() {
		return level.panBackGround();
	}

	public void resetPan() {
		level.resetPan();
	}

	public void resetBike() {
		level.resetBike();
	}

	public void attachGhost(BikeRecordPlayer recordPlayer) {
		level.setGhost(recordPlayer);
	}

	public void dettachGhost() {
		level.removeGhost();
	}

	public void updateWithVideo(BikeRecordPlayer recordPlayer) {
		level.update(recordPlayer);
	}

	public void removeCull() {
		level.removeCull();
	}

	public void hideBike() {
		level.hideBike();
	}

}
