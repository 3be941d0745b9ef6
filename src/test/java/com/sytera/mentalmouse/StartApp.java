/*
 * Walks the app's chain of activities under Robolectric with a local HTTP server running, saving a
 * PNG of each screen reached; snapshot is also called from LevelSelectScreenTest.
 */
package com.sytera.mentalmouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.sytera.mentalmouse.screens.PreLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;

/**
 * Starts the app as Android would: the launcher activity, the ad server stand-in on this machine,
 * and each activity that one starts after its time has passed; every Android screen reached is
 * drawn into target/NAME.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AdServer.start(8765, new File("stubs/adserver"));
        // Written and committed before the first activity is built, so the ad list URL points at
        // the server just started on the same port.
        RuntimeEnvironment.getApplication().getSharedPreferences("AVAds", 0).edit()
                .putString("ad list url", "http://127.0.0.1:8765/ads.xml").commit();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), PreLoader.class);
        while (next != null) {
            // Each intent is resolved to its class by name; setup runs the activity through
            // create, start and resume before the looper is idled.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Advances the main looper's clock by 2100 ms, so messages posted with up to that
            // delay run before the screen is drawn and the next intent is read.
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            System.out.println("reached " + activity.getClass().getSimpleName() + ": " + snapshot(activity));
            // Null once this activity has started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
        server.stop(0);
    }

    public static File snapshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view's laid-out width and height, so layout must have
        // happened; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity class, so a second visit to the same class overwrites its file;
        // the target directory must already exist, or FileOutputStream throws.
        File file = new File("target", activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
