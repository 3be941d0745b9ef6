package com.sytera.mentalmouse.screens;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser;

/**
 * Base of the Android screens: scaling against a 480 pixel design height, freeing a finished
 * screen's drawables, and the ad SDK registration.
 */
public class AVActivity extends Activity {

    /**
     * Display height over the 480-pixel design height; a 720-pixel display gives 1.5.
     */
    protected float getHeightRatio() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The float divisor keeps the fraction; heightPixels / 480 in ints would turn 720 into 1.
        return displaymetrics.heightPixels / 480f;
    }

    /**
     * Drops the drawables' callbacks and the children of the tree below view, so its bitmaps can
     * be collected.
     */
    protected void unbindDrawables(View view) {
        // Null children are skipped.
        if (view == null)
            return;
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are unbound before removeAllViews, because afterwards this loop could no
            // longer reach them.
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    protected void loadSponsorPay() {
        SponsorPayAdvertiser.register(getApplicationContext());
    }
}
