/*
 * Tests the launch flow: the splash activity hands over to the title screen after a delay, the
 * title buttons open pack selection and settings, and a splash that is left before the delay
 * starts nothing.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sytera.mentalmouse.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTitleAfterTwoSeconds() {
        PreLoader preLoader = Robolectric.buildActivity(PreLoader.class).setup().get();
        // 1.9 s of main looper time is not enough, while 2.1 s in total is, so the handover
        // happens between the two.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(preLoader).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(preLoader).getNextStartedActivity();
        assertEquals(TitleScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void titleMenuOpensPackSelectAndSettings() {
        TitleScreen title = Robolectric.buildActivity(TitleScreen.class).setup().get();
        title.findViewById(R.id.playBtn).performClick();
        // The first check takes its intent off the queue, so the second sees only the settings
        // start.
        assertEquals(PackSelectScreen.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
        title.findViewById(R.id.settingsBtn).performClick();
        assertEquals(SettingsScreen.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leftSplashOpensNothing() {
        ActivityController<PreLoader> controller = Robolectric.buildActivity(PreLoader.class).setup();
        // The splash is paused and stopped before the delay, and 3 s later still nothing has
        // started, so leaving the splash stops the pending handover.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
