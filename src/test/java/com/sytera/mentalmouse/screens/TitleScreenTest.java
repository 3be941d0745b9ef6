/*
 * Tests how the title activity uses ads that the splash activity leaves behind: the three tiles,
 * the big ad in bigAdHolder, the promo overlay, and also the rate question. store writes a
 * database row and copies a PNG into the app's files under the slot name. The setup clears the
 * static PromoView.showing, because a value left by an earlier test would carry over. Many checks
 * count the root layout's children: 2 without the promo and 4 with it, where the promo is the
 * child at index 3.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.sytera.mentalmouse.R;
import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.PromoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

    private Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noPromoShowing() {
        PromoView.showing = false;
    }

    /** Stores an ad as PreLoader leaves it: a database row and its cached image. */
    private void store(String slot, String link) throws Exception {
        // Only slot, link and position are set; the other fields keep their defaults.
        DynamicAdData ad = new DynamicAdData(null);
        ad.slotid = slot;
        ad.adurl = link;
        ad.x = ad.y = 0.5f;
        new AdDatabase(app).addAd(ad);
        Files.copy(new File("stubs/adserver/titleleft.png").toPath(), new File(app.getFilesDir(), slot).toPath());
    }

    private TitleScreen open() {
        return Robolectric.buildActivity(TitleScreen.class).setup().get();
    }

    private String click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns the started intent's data URI; if the click started nothing, this throws
        // instead.
        return shadowOf(screen).getNextStartedActivity().getDataString();
    }

    private ViewGroup root(Activity screen) {
        return screen.findViewById(R.id.root);
    }

    @Test
    public void tilesUseStoredAdsOrFixedStoreLinks() throws Exception {
        int[] tiles = {R.id.ad1, R.id.ad2, R.id.ad3};
        String[] fixed = {"com.sytera.warzonegetaway", "com.sytera.toptruckfree", "com.sytera.mafiashootout"};
        String[] slots = {"titleleft", "titlemiddle", "titleright"};
        TitleScreen title = open();
        for (int i = 0; i < 3; i++)
            assertEquals("market://details?id=" + fixed[i], click(title, tiles[i]));
        for (String slot : slots)
            store(slot, "com.example." + slot);
        title = open();
        for (int i = 0; i < 3; i++) {
            // A stored ad replaces both the tile's image, which is a bitmap from the cached file,
            // and its link.
            assertTrue(title.findViewById(tiles[i]).getBackground() instanceof BitmapDrawable);
            assertEquals("market://details?id=com.example." + slots[i], click(title, tiles[i]));
        }
        // These slot names add no promo, so the root keeps 2 children.
        assertEquals(2, root(title).getChildCount());
    }

    @Test
    public void bigAdOnSecondFourthSixthOpeningAndCloses() throws Exception {
        store("BIGAD", "com.example.big");
        String shown = "";
        ViewGroup holder = null;
        for (int i = 1; i <= 7; i++) {
            ViewGroup bigAdHolder = open().findViewById(R.id.bigAdHolder);
            if (bigAdHolder.getChildCount() > 0) {
                shown += i;
                holder = bigAdHolder;
            }
        }
        // Across seven openings the big ad shows only on the 2nd, 4th and 6th, so the count
        // outlives each activity; shown joins the opening numbers into "246".
        assertEquals("246", shown);
        // The ad layout sits three levels below the holder, and its first child closes the ad.
        ViewGroup adLayout = (ViewGroup) ((ViewGroup) ((ViewGroup) holder.getChildAt(0)).getChildAt(0)).getChildAt(0);
        adLayout.getChildAt(0).performClick();
        assertEquals(0, holder.getChildCount());
        // Closing empties the holder and clears PromoView.showing.
        assertFalse(PromoView.showing);
    }

    @Test
    public void promoOncePerPeriodNeverOverAnotherAndCloses() throws Exception {
        store("promo1", "com.example.promo");
        ViewGroup root = root(open());
        // A stored promo1 adds two views to the root, with the promo at index 3.
        assertEquals(4, root.getChildCount());
        PromoView promo = (PromoView) root.getChildAt(3);
        ((ViewGroup) promo.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(2, root.getChildCount());
        assertFalse(PromoView.showing);

        // Reopening straight away shows no promo; after PROMO_TIME is reset to 0, the next opening
        // shows it again and the one after does not.
        assertEquals(2, root(open()).getChildCount());
        app.getSharedPreferences("AVAds", 0).edit().putLong("PROMO_TIME", 0).commit();
        assertEquals(4, root(open()).getChildCount());
        assertEquals(2, root(open()).getChildCount());
    }

    @Test
    public void bigAdLoadsItsImageInTheBackground() throws Exception {
        store("BIGAD", "com.example.big");
        // This first opening only advances the opening count, so the next one shows the big ad.
        open();
        List<Runnable> background = new ArrayList<Runnable>();
        // Background tasks are collected rather than run, so the layout can be checked before its
        // image has loaded.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ViewGroup bigAd = (ViewGroup) ((ViewGroup) open().findViewById(R.id.bigAdHolder)).getChildAt(0);
        ViewGroup adLayout = (ViewGroup) ((ViewGroup) bigAd.getChildAt(0)).getChildAt(0);
        assertNull(adLayout.getBackground());
        for (Runnable task : background)
            task.run();
        // Running the queued tasks and then the main looper sets the cached bitmap as the layout's
        // background.
        ShadowLooper.idleMainLooper();
        assertTrue(adLayout.getBackground() instanceof BitmapDrawable);
        bigAd.performClick();
        assertEquals("market://details?id=com.example.big", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeLinksWithoutAStoreAppCrashNothing() throws Exception {
        store("promo1", "com.example.promo");
        TitleScreen title = open();
        // With checkActivities(true), starting an intent that no activity resolves throws, as on a
        // device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((ViewGroup) ((ViewGroup) root(title).getChildAt(3)).getChildAt(1)).getChildAt(0).performClick();
        // Tapping the promo's store link must throw nothing, and the promo still closes.
        assertEquals(2, root(title).getChildCount());
        assertFalse(PromoView.showing);
        // The test passes only if this tile click, too, throws nothing.
        title.findViewById(R.id.ad1).performClick();
    }

    @Test
    public void rateQuestionFromSecondOpeningUntilOk() {
        open();
        // The first opening asks no rate question.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TitleScreen title = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The question's message names the app, and OK opens the app's own store page.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(title.getString(R.string.app_name)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + title.getPackageName(), shadowOf(title).getNextStartedActivity().getDataString());
        ShadowAlertDialog.reset();
        open();
        // After reset clears the recorded dialog, an opening after OK asks no more.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
