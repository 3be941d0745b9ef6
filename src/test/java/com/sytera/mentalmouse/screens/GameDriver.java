/*
 * Drives MentalMouse under Robolectric for the screen tests. The constructor sets the level in
 * Settings before the activity is built. loaded and playing then advance the looper until first
 * the level and then the controls appear. find searches the scene's top-level children, and
 * touches are sent as MotionEvents to the activity's content view, so they follow the same path as
 * real input. withXml lets a test give code that asks a context for an XML resource a parser over
 * a string.
 */
package com.sytera.mentalmouse.screens;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.engine.ControlEntity;
import com.sytera.mentalmouse.engine.Level;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

/**
 * Runs an engine activity as the device would: the looper's clock advanced a frame at a time and
 * touches sent to its view.
 */
class GameDriver {

    final ActivityController<MentalMouse> controller;
    final MentalMouse game;

    GameDriver(int pack, int level) {
        // Set before the activity is built, so that the activity loads this pack and level.
        Settings.currentLevelPack = pack;
        Settings.currentLevel = level;
        controller = Robolectric.buildActivity(MentalMouse.class).setup();
        game = controller.get();
    }

    /** A context whose every XML resource reads as the given document. */
    static Context withXml(Context base, String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Forwards each call to the plain pull parser by method name, except close, which
        // XmlPullParser does not declare; any other method missing from XmlPullParser, such as
        // those from AttributeSet, fails.
        XmlResourceParser resourceParser = (XmlResourceParser) Proxy.newProxyInstance(GameDriver.class.getClassLoader(),
                new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> method.getName().equals("close") ? null
                        : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
        Resources real = base.getResources();
        // Returns the same parser for every id, so the document can be read through only once per
        // context.
        Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                return resourceParser;
            }
        };
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    static void frames(int count) {
        // Each frame is 16 ms of looper time, about 60 frames a second.
        for (int i = 0; i < count; i++)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** Lets the background load and the loading screen's time pass. */
    GameDriver loaded() throws InterruptedException {
        // At most 2000 steps of 50 ms of looper time; the short real sleep gives the background
        // loading thread time to run. The loop ends early once a Level is on the scene, and
        // nothing fails if one never appears.
        for (int i = 0; i < 2000 && level() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return this;
    }

    /** Loads, then lets the intro pan run until the controls show. */
    GameDriver playing() throws InterruptedException {
        loaded();
        // Calls controls() on each pass, so a ControlEntity must be on the scene once loading has
        // finished, or this throws.
        for (int i = 0; i < 2000 && !controls().isVisible(); i++)
            frames(1);
        return this;
    }

    <T extends Entity> T find(Class<T> type) {
        // Searches only the direct children of the current scene and returns the first match;
        // returns null when there is no scene or no match.
        Entity scene = game.getEngine().getScene();
        for (int i = 0; scene != null && i < scene.getChildCount(); i++) {
            if (type.isInstance(scene.getChild(i)))
                return type.cast(scene.getChild(i));
        }
        return null;
    }

    Level level() {
        return find(Level.class);
    }

    ControlEntity controls() {
        return find(ControlEntity.class);
    }

    void touch(int action, float x, float y) {
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Single-pointer events with zero down and event times, in the coordinates of the content
        // frame's first child.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Runs one frame so the tap is handled before the caller checks the result.
        frames(1);
    }

    void tap(Shape shape) {
        // Scene coordinates of the shape's centre are used directly as view coordinates, so the
        // scene must map one to one onto the view.
        float[] centre = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
        tap(centre[0], centre[1]);
    }

    /** Holds go (bottom right) for at most the given frames, or until the condition holds. */
    void holdGo(int maxFrames, java.util.function.BooleanSupplier until) {
        // The release is sent even when the condition already held at the start, so go is never
        // left pressed.
        touch(MotionEvent.ACTION_DOWN, 740, 420);
        for (int i = 0; i < maxFrames && !until.getAsBoolean(); i++)
            frames(1);
        touch(MotionEvent.ACTION_UP, 740, 420);
    }
}
