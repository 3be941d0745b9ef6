/*
 * Robolectric tests of how the splash activity fetches the ad list over HTTP and keeps ads in the
 * local database. Each test serves a fresh temporary folder through a local HTTP server and points
 * the "ad list url" preference at it; every ad image is the same copied PNG. launch gives the
 * async tasks a single-thread executor, waits for that thread to finish, and then runs the main
 * looper, so all work started at setup has finished before any check. stored reads every database
 * row into a map sorted by slot, so a whole state compares as one string.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.DynamicAdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PreLoaderAdsTest {

    private HttpServer server;
    private File dir;
    private String host;
    private Context app = RuntimeEnvironment.getApplication();
    /**
     * The "AVAds" preferences hold the list url, "last update" and PROMO_TIME, all of which the
     * tests set or read.
     */
    private SharedPreferences prefs = app.getSharedPreferences("AVAds", 0);

    @Before
    public void startServer() throws Exception {
        dir = Files.createTempDirectory("ads").toFile();
        Files.copy(new File("stubs/adserver/titleleft.png").toPath(), new File(dir, "a.png").toPath());
        // Port 0 lets the system pick a free port, which is read back for the url.
        server = AdServer.start(0, dir);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        prefs.edit().putString("ad list url", host + "ads.xml").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String list) throws Exception {
        // The list file is rewritten between launches, which changes what the next fetch reads.
        Files.write(new File(dir, "ads.xml").toPath(), ("<ads>" + list + "</ads>").getBytes("UTF-8"));
    }

    private String ad(String slot, int updatetime, String link, int active) {
        // Every ad shares the image a.png, position 0.5/0.5 and hd false; only slot, updatetime,
        // link and active vary.
        return "<ad updatetime=\"" + updatetime + "\" slotid=\"" + slot + "\" adurl=\"" + link + "\" imgurl=\"" + host
                + "a.png\" hd=\"false\" x=\"0.5\" y=\"0.5\" active=\"" + active + "\"/>";
    }

    /** Starts PreLoader as the app does and waits for its background image loads. */
    private PreLoader launch() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        PreLoader preLoader = Robolectric.buildActivity(PreLoader.class).setup().get();
        // shutdown followed by awaitTermination waits up to 10 s for every task queued during
        // setup; idling the main looper afterwards delivers their results.
        background.shutdown();
        background.awaitTermination(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return preLoader;
    }

    /** Stored ads as slot -> "updatetime link", with " off" for an inactive one. */
    private Map<String, String> stored() {
        Map<String, String> ads = new TreeMap<String, String>();
        for (DynamicAdData ad : new AdDatabase(app).getAds(null))
            ads.put(ad.slotid, ad.updatetime + " " + ad.adurl + (ad.getActive() ? "" : " off"));
        return ads;
    }

    @Test
    public void fetchesOncePerDayAndReplacesOnlyChangedAds() throws Exception {
        // The container's description 5000 is stored as PROMO_TIME, which the check below
        // confirms.
        serve("<container slotid=\"promo\" description=\"5000\"/>" + ad("titleleft", 1, "com.a", 1)
                + ad("titlemiddle", 1, "com.b", 0) + ad("promo1", 1, "com.c", 1));
        PreLoader first = launch();
        assertEquals("{promo1=1 com.c, titleleft=1 com.a, titlemiddle=1 com.b off}", stored().toString());
        assertEquals(5000, prefs.getLong("PROMO_TIME", 0));
        // Each slot's image must be saved in the app's files under the slot name, or openFileInput
        // throws.
        for (String slot : new String[]{"titleleft", "titlemiddle", "promo1"})
            first.openFileInput(slot).close();

        serve(ad("titleleft", 2, "com.a2", 1) + ad("titlemiddle", 1, "com.b2", 1));
        launch();
        // The second launch happens on the same day, so nothing changes; only clearing "last
        // update" below brings a new fetch.
        assertEquals("{promo1=1 com.c, titleleft=1 com.a, titlemiddle=1 com.b off}", stored().toString());

        prefs.edit().putLong("last update", 0).commit();
        launch();
        // Only titleleft, whose updatetime went from 1 to 2, is replaced. titlemiddle keeps
        // updatetime 1, so its new link and active flag are ignored. promo1 is missing from the
        // list but stays stored.
        assertEquals("{promo1=1 com.c, titleleft=2 com.a2, titlemiddle=1 com.b off}", stored().toString());
    }

    @Test
    public void hdFlagReadsBackAfterInsertAndUpdate() throws Exception {
        for (int time = 1; time <= 2; time++) {
            // The first pass inserts both promos and the second, with a higher updatetime, updates
            // them; hd must read back true after both.
            serve((ad("promo1", time, "com.c", 1) + ad("promo2", time, "com.d", 0)).replace("hd=\"false\"", "hd=\"true\""));
            prefs.edit().putLong("last update", 0).commit();
            launch();
            for (DynamicAdData ad : new AdDatabase(app).getAds(null))
                assertTrue(ad.slotid + " " + time, ad.hd);
        }
    }

    @Test
    public void offlineKeepsStoredAds() throws Exception {
        serve(ad("titleleft", 1, "com.a", 1));
        launch();
        serve(ad("titleleft", 2, "com.a2", 1) + ad("titleright", 1, "com.r", 1));
        prefs.edit().putLong("last update", 0).commit();
        // With no active network, the second launch keeps the stored ad even though "last update"
        // is 0, and titleright is never added.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals("{titleleft=1 com.a}", stored().toString());
    }
}
