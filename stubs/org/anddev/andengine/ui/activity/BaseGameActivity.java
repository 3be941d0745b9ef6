/*
 * Stand-in for AndEngine (GLES1) BaseGameActivity: makes the engine, then on the first resume loads
 * resources, the scene and calls onLoadComplete; runs the engine while resumed. Its view renders
 * nothing; touches on it become scene touches through the camera.
 */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseGameActivity extends Activity {

	protected Engine mEngine;
	private boolean mGameLoaded = false;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		final View renderView = new View(this);
		renderView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(final View pView, final MotionEvent pEvent) {
				final float[] scene = mEngine.getCamera().convertSurfaceToSceneCoordinates(pEvent.getX(), pEvent.getY(),
						pView.getWidth(), pView.getHeight());
				return mEngine.onTouch(TouchEvent.obtain(scene[0], scene[1], pEvent.getAction()));
			}
		});
		setContentView(renderView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameLoaded) {
			onLoadResources();
			mEngine.setScene(onLoadScene());
			onLoadComplete();
			mGameLoaded = true;
		}
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
