/*
 * Engine-based pack picker. It loads the shared UI sheet and font, builds a scrolling row of five
 * pack items and three ad items centred vertically, and sends each pack tap to openPack. Tapping
 * pack 0 raises a VideoQuestionScreen over the scene, and it stays there until this activity
 * resumes, when onResume takes it down.
 */
package com.sytera.mentalmouse.screens;

import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.packselectitems.AdPackSelectItem;
import com.sytera.mentalmouse.packselectitems.LevelPackSelectItem;
import com.sytera.mentalmouse.packselectitems.VideoQuestionScreen;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import scrollView.ScrollView;

/**
 * Engine screen with a scrolling row of the level packs, the tutorial pack first, and three ad
 * entries after them.
 */
public class PackSelectScreen extends BaseGameActivity {

    private int wt, ht;
    private TextureManager textures;
    private Font font;
    private Scene scene;
    private VideoQuestionScreen videoQuestion;

    @Override
    public Engine onLoadEngine() {
        // The camera covers the whole display in pixels, so scene coordinates equal screen pixels.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        wt = displaymetrics.widthPixels;
        ht = displaymetrics.heightPixels;
        Camera camera = new Camera(0, 0, wt, ht);
        return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(wt, ht), camera));
    }

    @Override
    public void onLoadResources() {
        // The sheet holds the pack artwork that the items look up by name and that onLoadScene
        // uses for centring.
        textures = new TextureManager("gfx/bikeselect.png", R.xml.bikeselect, this, 2048, 1024);
        BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        font = FontFactory.createFromAsset(fontTexture, this, "fonts/srgt6pack.ttf", 48, true, Color.WHITE);
        // Both atlases are handed to the engine here, and the font is also registered with the
        // font manager next.
        mEngine.getTextureManager().loadTextures(textures.getTexture(), fontTexture);
        mEngine.getFontManager().loadFont(font);
    }

    @Override
    public Scene onLoadScene() {
        scene = new Scene();
        ScrollView row = new ScrollView(scene, 20);
        // Five pack items, numbered 0 to 4, in order.
        for (int pack = 0; pack <= 4; pack++) {
            row.addItem(new LevelPackSelectItem(textures, this, pack));
        }
        // The ad items are numbered 1 to 3 and come after the packs.
        for (int type = 1; type <= 3; type++) {
            row.addItem(new AdPackSelectItem(textures, this, type));
        }
        // The row is centred vertically by the height of pack0's artwork, which is taken as the
        // height of every item; with ht 480 and a region 200 high, the row's top is at 140.
        row.setPosition(0, ht / 2 - textures.getTextureRegion("pack0").getHeight() / 2);
        scene.attachChild(row);
        return scene;
    }

    /**
     * Nothing starts once loading ends, because the scene is built fully in onLoadScene.
     */
    @Override
    public void onLoadComplete() {
    }

    /**
     * The question is taken down when the game returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // videoQuestion is set only after openPack raised a question; its yes and no areas are
        // unregistered, the entity is detached and the field cleared, so pack 0 can ask again.
        if (videoQuestion != null) {
            scene.unregisterTouchArea(videoQuestion.getYes());
            scene.unregisterTouchArea(videoQuestion.getNo());
            videoQuestion.detachSelf();
            videoQuestion = null;
        }
    }

    /**
     * Pack 0 asks whether to watch the tutorial video and then plays its first level; the others
     * open the level select for that pack.
     */
    public void openPack(int levelPack) {
        // The pack is stored before the branch, so both the game and LevelSelectScreen read the
        // chosen pack.
        Settings.currentLevelPack = levelPack;
        if (levelPack == 0) {
            // While a question is already showing, a second tap on pack 0 does nothing.
            if (videoQuestion != null)
                return;
            // The tutorial always begins at its first level.
            Settings.currentLevel = 1;
            videoQuestion = new VideoQuestionScreen(textures, font, ht, wt, scene, this);
            // The question is centred by its scaled size, so a scaled question still sits in the
            // middle: wt 800, width 400 and scale 1.5 give x 100.
            videoQuestion.setPosition(wt / 2 - videoQuestion.getWidth() * videoQuestion.getScaleX() / 2,
                    ht / 2 - videoQuestion.getHeight() * videoQuestion.getScaleY() / 2);
            scene.attachChild(videoQuestion);
            videoQuestion.setCanLoad(true);
        } else {
            // Other packs go through the level list, with the pack already stored in Settings.
            startActivity(new Intent(getApplicationContext(), LevelSelectScreen.class));
        }
    }
}
