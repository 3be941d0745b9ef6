/*
 * Tests the settings activity's round trip through preferences and the in-game slider's value
 * steps. The first test seeds the "Settings" preferences, checks that the seek bars show them as
 * percentages, switches the control mode and moves the bars. It then stops the activity and reads
 * the values back as fractions. The second test builds a TextureManager from inline atlas XML that
 * names the four slider regions, so a SettingsSlider can be made on an empty Scene.
 */
package com.sytera.mentalmouse.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;

import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.settings.SettingsSlider;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.scene.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void showsStoredValuesAndStoresChangesOnStop() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
        settings.edit().putFloat("sensitivity", 0.3f).commit();
        ActivityController<SettingsScreen> controller = Robolectric.buildActivity(SettingsScreen.class).setup();
        SettingsScreen screen = controller.get();
        SeekBar sensitivity = (SeekBar) screen.findViewById(R.id.sensitivityBar);
        SeekBar volume = (SeekBar) screen.findViewById(R.id.volumeBar);
        // A stored 0.3 shows as progress 30; volume is unset here and shows 50.
        assertEquals(30, sensitivity.getProgress());
        assertEquals(50, volume.getProgress());
        // The slider star is visible while "accell" is unset.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sliderstar).getVisibility());

        // Choosing accelerometer control swaps which star is visible.
        screen.findViewById(R.id.accellselect).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.accellstar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sliderstar).getVisibility());
        sensitivity.setProgress(80);
        volume.setProgress(15);
        controller.pause().stop();

        // The preferences are read only after pause and stop; progress 80 and 15 come back as 0.8
        // and 0.15, so the stored value is progress divided by 100.
        assertEquals(0.8f, settings.getFloat("sensitivity", 0), 0.001f);
        assertEquals(0.15f, settings.getFloat("volume", 0), 0.001f);
        assertTrue(settings.getBoolean("accell", false));
    }

    @Test
    public void engineSliderGivesBackTheValueItWasSetTo() throws Exception {
        TextureManager textures = new TextureManager("gfx/bikeselect.png", 0, GameDriver.withXml(RuntimeEnvironment.getApplication(),
                "<TextureAtlas><SubTexture name=\"slider left small\" width=\"20\" height=\"10\"/>"
                        + "<SubTexture name=\"slider right small\" width=\"20\" height=\"10\"/>"
                        + "<SubTexture name=\"slider middle small\" width=\"10\" height=\"10\"/>"
                        + "<SubTexture name=\"slider small\" width=\"10\" height=\"30\"/></TextureAtlas>"), 2048, 1024);
        SettingsSlider slider = new SettingsSlider(textures, new Scene(), 300, false);
        slider.setValue(0.5f);
        assertEquals(0.5f, slider.getValue(), 0.0001f);
        slider.increaseVal();
        // increaseVal steps by 0.1 here, from 0.5 to 0.6.
        assertEquals(0.6f, slider.getValue(), 0.0001f);
    }
}
