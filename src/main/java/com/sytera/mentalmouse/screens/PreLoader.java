/*
 * Shows a landscape splash screen, refreshes the cached ad list from an XML feed at most once a
 * day, and after two seconds opens the title screen unless the activity was stopped first.
 * onCreate runs processDynamicAds to completion before it posts the Launcher to a Handler, so the
 * two-second wait starts only after the ad refresh is done. processDynamicAds reads the stored ads
 * from AdDatabase and merges the feed's ad elements into that list by slotid. It stores the promo
 * interval from a container element in the "AVAds" preferences, then loads each ad's image and
 * hands it back to the database. onStop sets the Launcher's cancelled flag, and onDestroy closes
 * the database that processDynamicAds opened.
 */
package com.sytera.mentalmouse.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sytera.mentalmouse.R;
import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.WebAccess;
import com.sytera.webaccess.WebData;
import com.sponsorpay.sdk.android.advertiser.SponsorPayAdvertiser;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PreLoader extends AVActivity {


    private AdDatabase adDatabase;
    private Launcher launcher;
    private Handler handler;
    private ArrayList<DynamicAdData> ads;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindDrawables(findViewById(R.id.rel1));

        try {
            // Wrapped so that a null adDatabase cannot throw out of onDestroy; it stays null when
            // the AdDatabase constructor in processDynamicAds threw.
            adDatabase.close();
        } catch (Exception e) {
        }
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SponsorPayAdvertiser.register(getApplicationContext());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.preloader);

        handler = new Handler();
        launcher = new Launcher();


        // The feed address comes from the "ad list url" preference and falls back to the built-in
        // default when none was saved. It runs synchronously here, before the delay is posted.
        processDynamicAds(getSharedPreferences("AVAds", 0).getString("ad list url", "https://adserver.example/a/ad/50006"));


        // 2 * 1000 ms gives the two-second splash delay.
        handler.postDelayed(launcher, 2 * 1000);

    }

    public void onStop() {
        super.onStop();
        // The posted Launcher is not removed from the handler, so it still fires after a stop;
        // this flag turns that run into a no-op and the title screen is not opened after the user
        // has left.
        launcher.cancelled = true;
    }

    public void openTitleScreen() {
        Intent myIntent = new Intent(getApplicationContext(), TitleScreen.class);
        startActivity(myIntent);
        // finish removes the splash from the back stack, so pressing Back on the title screen does
        // not return here.
        finish();

    }

    private class Launcher implements Runnable {

        /**
         * Written by onStop and read by run. Both run on the main thread, because the Handler was
         * created in onCreate without an explicit looper.
         */
        public boolean cancelled = false;

        public void run() {
            if (!cancelled) {
                openTitleScreen();
            }
        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network. The method returns
        // true only for a network that is present and connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Failures anywhere are caught at the end of the method, so the splash carries on to the title
     * screen even if the database or the network fails.
     */
    protected void processDynamicAds(String xmlLink) {
        try {
            adDatabase = new AdDatabase(getApplicationContext());
            ads = adDatabase.getAds(this);

            SharedPreferences settings = getSharedPreferences("AVAds", 0);
            // The default of 0 makes the first online launch always fetch, because 0 plus one day
            // is long past.
            long lastUpdate = settings.getLong("last update", 0);
            // 1000 * 60 * 60 * 24 = 86,400,000 ms.
            long updateDelay = 1000 * 60 * 60 * 24; // 1 day
            long time = System.currentTimeMillis();


            // only fetch the ad list from the server once per day
            if (isOnline() && lastUpdate + updateDelay < time) {
                SharedPreferences.Editor editor = settings.edit();
                // The timestamp is saved before the request is sent. A failed request or bad XML
                // therefore still waits a full day before the next attempt.
                editor.putLong("last update", time);
                editor.commit();

                WebData[] data = new WebData[]{};
                String response = WebAccess.sendRequest(data, xmlLink);

                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();

                    // A null response makes the StringReader constructor throw. The catch at the
                    // end of this block handles it, and the stored ads are still written back
                    // below.
                    xpp.setInput(new StringReader(response));
                    int eventType = xpp.getEventType();

                    // Every parser event is visited, but only the start tags of ad and container
                    // elements are acted on.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {

                            if (xpp.getName().equals("ad")) {
                                try {
                                    // Attributes with unknown names are ignored. A non-numeric
                                    // updatetime, x or y throws inside this try, which drops only
                                    // this ad and leaves the rest of the feed to be parsed.
                                    DynamicAdData ad = new DynamicAdData(this);

                                    for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                        if (xpp.getAttributeName(i).equals("updatetime"))
                                            ad.updatetime = Integer.parseInt(xpp.getAttributeValue(i));
                                        else if (xpp.getAttributeName(i).equals("slotid"))
                                            ad.slotid = xpp.getAttributeValue(i);
                                        else if (xpp.getAttributeName(i).equals("adurl"))
                                            ad.adurl = xpp.getAttributeValue(i);
                                        else if (xpp.getAttributeName(i).equals("imgurl"))
                                            ad.imgurl = xpp.getAttributeValue(i);
                                        else if (xpp.getAttributeName(i).equals("hd"))
                                            ad.hd = xpp.getAttributeValue(i).equals("true");
                                        else if (xpp.getAttributeName(i).equals("x"))
                                            ad.x = Float.parseFloat(xpp.getAttributeValue(i));
                                        else if (xpp.getAttributeName(i).equals("y"))
                                            ad.y = Float.parseFloat(xpp.getAttributeValue(i));
                                        else if (xpp.getAttributeName(i).equals("active")){
                                        	String val = xpp.getAttributeValue(i);
                                        	// Only the exact value "1" marks the ad active; any
                                        	// other value, including "true", marks it inactive.
                                        	boolean act = val.equals("1");
                                        	if(!act)
                                        		Log.v("DynamicAdData","inactive");
                                        	else
                                        		Log.v("DynamicAdData","active");
                                        	ad.setActive(act);
                                        }
                                            
                                    }

                                    // replace a stored ad for the same slot if its update time changed
                                    boolean notin = true;
                                    // Example: a stored ad has slot titleleft and updatetime 5. A
                                    // feed ad for titleleft with updatetime 6 replaces it and is
                                    // flagged updated, while one with updatetime 5 leaves the
                                    // stored copy in place. A slot that is not stored yet is
                                    // appended.
                                    for (int i = 0; i < ads.size(); i++) {
                                        if (ads.get(i).slotid.equals(ad.slotid)) {
                                            if (ads.get(i).updatetime != ad.updatetime) {
                                                ad.setUpdated(true);
                                                ads.set(i, ad);
                                            }
                                            notin = false;
                                        }
                                    }
                                    if (notin)
                                        ads.add(ad);


                                } catch (Exception e) {

                                }

                            } else if (xpp.getName().equals("container")) {

                                // The promo interval is stored only when the container has a
                                // slotid attribute, whatever its value. If there is no
                                // description, the default "3600000" ms (one hour) is used.
                                boolean updateTimeLabel = false;
                                String description = "3600000";
                                for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                    if (xpp.getAttributeName(i).equals("slotid"))
                                        updateTimeLabel = true;
                                    else if (xpp.getAttributeName(i).equals("description"))
                                        description = xpp.getAttributeValue(i);
                                }
                                if (updateTimeLabel) {

                                    long newPromoTime;
                                    try {
                                        newPromoTime = Long.parseLong(description);
                                    } catch (NumberFormatException e) {
                                        // A description that is not a number falls back to
                                        // AdDatabase.promoTime.
                                        newPromoTime = AdDatabase.promoTime;
                                    }

                                    SharedPreferences setts = getSharedPreferences("AVAds", 0);
                                    SharedPreferences.Editor edit = setts.edit();
                                    // TitleScreen.showPromo reads this as the minimum gap in
                                    // milliseconds between two promos.
                                    edit.putLong("PROMO_TIME", newPromoTime);
                                    edit.commit();

                                }
                            }

                        }
                        eventType = xpp.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // This runs whether or not a fetch happened, so on every launch each cached ad has its
            // image loaded and is passed back to addAd.
            for (int i = 0; i < ads.size(); i++) {
                ads.get(i).loadImage();
                adDatabase.addAd(ads.get(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.v("PreLoader", "error in processDynamicAds");
        }


    }


}
