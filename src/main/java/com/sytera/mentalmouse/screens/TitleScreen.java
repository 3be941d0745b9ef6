/*
 * Title screen with play and settings buttons, three ad tiles, an occasional big advert, a timed
 * promo popup and a rate prompt. onCreate reads the cached ads from AdDatabase once into the ads
 * list and loads their images. Every ad feature then works from that list: getAdImage and
 * getAdLink fill the tiles, showBigAdvert queues a message for bigAdHandler, and showPromo is
 * posted to the same handler after it. Counters and timestamps live in the "AVAds" preferences,
 * which PreLoader also writes, including the ad list feed time and PROMO_TIME.
 */
package com.sytera.mentalmouse.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.games.MoreGames;
import com.sytera.mentalmouse.GameData;
import com.sytera.mentalmouse.R;
import com.sytera.mentalmouse.Settings;
import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.BigAd;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.PromoView;

import java.util.ArrayList;
import java.util.Arrays;

public class TitleScreen extends AVActivity {

    private AdDatabase adDatabase;
    private ArrayList<DynamicAdData> ads;
    private RelativeLayout root;

    @Override
    public void onStop() {
        super.onStop();
        adDatabase.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindDrawables(root);
        System.gc();
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            adDatabase.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the inherited loadSponsorPay on every resume, not only on the first start.
        loadSponsorPay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        adDatabase = new AdDatabase(getApplicationContext());
        // Ads are read once and the database is closed straight away, so later changes to the
        // database are not seen until the screen is created again.
        ads = adDatabase.getAds(this);
        adDatabase.close();

        for (int i = 0; i < ads.size(); i++) {
            ads.get(i).loadImage();
        }


        // A shared static instance, created only when none exists yet, so it is reused each time
        // the title screen is recreated.
        if (Settings.gameData == null)
            Settings.gameData = new GameData(getApplicationContext());


        setContentView(R.layout.title);

        root = (RelativeLayout) findViewById(R.id.root);

        // Must run after setContentView, because it looks up views from the inflated layout.
        correctScreenSize();


        LinearLayout playBtn = (LinearLayout) findViewById(R.id.playBtn);

        LinearLayout settingsBtn = (LinearLayout) findViewById(R.id.settingsBtn);

        playBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(),
                        PackSelectScreen.class);
                startActivityForResult(myIntent, 0);
            }
        });
        settingsBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent myIntent = new Intent(getApplicationContext(),
                        SettingsScreen.class);
                startActivityForResult(myIntent, 0);
            }
        });


        // The big-ad message is only queued here. It is handled after onCreate returns, in queue
        // order with the promo runnable posted below.
        showBigAdvert();

        setUpDynamicAds();

        // Posted after the big ad message, so a big ad already showing blocks the promo.
        bigAdHandler.post(new Runnable() {
            public void run() {
                showPromo();
            }
        });

        // The app name goes into the dialog text, and the package name builds the market link.
        showRateQuestion(getString(R.string.app_name), getPackageName());

    }

    /**
     * Pops up the first active ad that none of the title's own slots uses, at most once per
     * PROMO_TIME and never while another promo or the big ad is showing.
     */
    private void showPromo() {
        SharedPreferences settings = getSharedPreferences("AVAds", 0);
        long time = System.currentTimeMillis();
        // Example: with PROMO_TIME 3,600,000 and the last promo 30 minutes ago, 1,800,000 is less
        // than 3,600,000, so it returns. With no saved "last promo", the default 0 makes the gap
        // huge, so it proceeds.
        if (PromoView.showing || time - settings.getLong("last promo", 0) < settings.getLong("PROMO_TIME", AdDatabase.promoTime))
            return;
        for (int i = 0; i < ads.size(); i++) {
            DynamicAdData ad = ads.get(i);
            // The candidate needs a loaded bitmap, and the ad list order decides which qualifying
            // ad wins.
            if (ad.getActive() && ad.bm != null && !Arrays.asList("titleleft", "titlemiddle", "titleright", "BIGAD").contains(ad.slotid)) {
                ad.img = new ImageView(this);
                ad.img.setImageBitmap(ad.bm);
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                root.addView(new PromoView(displaymetrics.widthPixels, displaymetrics.heightPixels, ad.x, ad.y, this, ad, getHeightRatio(), this, root));
                // Saved only when a promo was actually added. With no qualifying ad the timer is
                // untouched, and the next open tries again.
                settings.edit().putLong("last promo", time).commit();
                return;
            }
        }
    }


    public void showBigAdvert() {
        boolean found = false;
        // Only an active BIGAD slot counts. The try skips ads whose slotid is null.
        for (int i = 0; i < ads.size(); i++) {
            try {
                if (ads.get(i).slotid.equals("BIGAD") && ads.get(i).getActive())
                    found = true;
            } catch (Exception e) {

            }
        }

        if (found) {

            SharedPreferences settings = getSharedPreferences("AVAds", 0);
            // "times opened2" is a separate counter from the rate prompt's "times opened", and it
            // advances only while an active BIGAD exists.
            int opens = settings.getInt("times opened2", 0);

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("times opened2", opens + 1);
            editor.commit();

            // the big advert only appears on the 2nd, 4th and 6th opening
            if (opens == 1 || opens == 3 || opens == 5) {
                Message m = bigAdHandler.obtainMessage();
                bigAdHandler.sendMessage(m);
            }
        }
    }

    /**
     * Returns the bitmap of the first active ad with this slot. It returns null when no such ad
     * exists, or when that ad's image did not load, and setUpDynamicAds then uses its fallback
     * link.
     */
    public Bitmap getAdImage(String slotid) {
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i).slotid.equals(slotid) && ads.get(i).getActive())
                return ads.get(i).bm;
        }
        return null;
    }

    /**
     * Called from the click handlers, so the link is looked up when the tile is tapped, not when
     * it is set up.
     */
    public String getAdLink(String slotid) {
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i).slotid.equals(slotid) && ads.get(i).getActive())
                return ads.get(i).adurl;
        }
        return null;
    }

    /**
     * Created when the field is initialised, on the thread that builds the activity. The message
     * carries nothing; its arrival alone triggers the advert.
     */
    private Handler bigAdHandler = new Handler() {
        public void handleMessage(Message msg) {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int ht = displaymetrics.heightPixels;
            // Computes its own ratio against a 480-pixel height; for example, a 720-pixel-high
            // display gives 1.5.
            float heightRatio = ht / 480f;


            LinearLayout bigholder = (LinearLayout) findViewById(R.id.bigAdHolder);
            BigAd ad = new BigAd(getApplicationContext(), bigholder, heightRatio, ads);
            bigholder.addView(ad);
        }
    };

    /**
     * Each of the three tiles shows the server image and opens its link when an active ad for its
     * slot has a bitmap. Otherwise the tile keeps its layout background and opens a fixed store
     * entry.
     */
    private void setUpDynamicAds() {

        LinearLayout ad1 = (LinearLayout) findViewById(R.id.ad1);
        LinearLayout ad2 = (LinearLayout) findViewById(R.id.ad2);
        LinearLayout ad3 = (LinearLayout) findViewById(R.id.ad3);


        Bitmap slot = getAdImage("titleleft");
        if (slot != null) {
            ad1.setBackgroundDrawable(new BitmapDrawable(slot));

            ad1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MoreGames.openStore(TitleScreen.this, getAdLink("titleleft"));
                }
            });

        } else {
            ad1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MoreGames.openStore(TitleScreen.this, "com.sytera.warzonegetaway");
                }
            });
        }
        slot = getAdImage("titlemiddle");
        if (slot != null) {
            ad2.setBackgroundDrawable(new BitmapDrawable(slot));

            ad2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MoreGames.openStore(TitleScreen.this, getAdLink("titlemiddle"));
                }
            });
        } else {
            ad2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MoreGames.openStore(TitleScreen.this, "com.sytera.toptruckfree");
                }
            });
        }
        slot = getAdImage("titleright");
        if (slot != null) {
            ad3.setBackgroundDrawable(new BitmapDrawable(slot));

            ad3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MoreGames.openStore(TitleScreen.this, getAdLink("titleright"));
                }
            });
        } else {
            ad3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MoreGames.openStore(TitleScreen.this, "com.sytera.mafiashootout");
                }
            });
        }
    }

    protected void showRateQuestion(String title, String packageString) {

        SharedPreferences settings = getSharedPreferences("AVAds", 0);
        // "times opened" counts every creation of this screen, independent of the big-ad counter.
        int opens = settings.getInt("times opened", 0);
        boolean rated = settings.getBoolean("rated", false);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("times opened", opens + 1);
        editor.commit();

        // Never shown on the first open. After that it appears on every open until Ok is pressed,
        // because Cancel does not set "rated".
        if (opens > 0 && !rated) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate me in market");
            builder.setMessage("Hello users, If you like " + title + ", please give us 5 stars. Your sustained support is the source of our improvement")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageString));
                            startActivity(myIntent);


                            // Reuses the editor from the enclosing call; "rated" becomes true only
                            // after the store page is opened.
                            editor.putBoolean("rated", true);
                            editor.commit();

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();

            alert.show();
        }
    }

    private void correctScreenSize() {
        // Every size below is a design value times this ratio. For example, a ratio of 1.5 makes
        // each ad tile 192 by 192 and the logo 624 by 372.
        float heightRatio = getHeightRatio();


        LinearLayout playBtn = (LinearLayout) findViewById(R.id.playBtn);

        LinearLayout settingsBtn = (LinearLayout) findViewById(R.id.settingsBtn);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (133 * heightRatio), (int) (47 * heightRatio));
        params.bottomMargin = (int) (20 * heightRatio);
        params.leftMargin = (int) (5 * heightRatio);
        params.rightMargin = (int) (5 * heightRatio);
        playBtn.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((int) (167 * heightRatio), (int) (47 * heightRatio));
        params.bottomMargin = (int) (5 * heightRatio);
        params.leftMargin = (int) (5 * heightRatio);
        params.rightMargin = (int) (5 * heightRatio);
        settingsBtn.setLayoutParams(params);


        LinearLayout ad1 = (LinearLayout) findViewById(R.id.ad1);
        LinearLayout ad2 = (LinearLayout) findViewById(R.id.ad2);
        LinearLayout ad3 = (LinearLayout) findViewById(R.id.ad3);

        // The three tiles share a single LayoutParams instance, so a later change to it resizes
        // all three.
        params = new LinearLayout.LayoutParams((int) (128 * heightRatio), (int) (128 * heightRatio));
        ad1.setLayoutParams(params);
        ad2.setLayoutParams(params);
        ad3.setLayoutParams(params);


        LinearLayout logo = (LinearLayout) findViewById(R.id.logo);
        params = new LinearLayout.LayoutParams((int) (416 * heightRatio), (int) (248 * heightRatio));
        logo.setLayoutParams(params);
    }


}
