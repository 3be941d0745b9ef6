/*
 * Stand-in for the ad SDK's SponsorPayAdvertiser: the ad service is not rebuilt here. register
 * only notes that the app started; nothing is sent anywhere.
 */
package com.sponsorpay.sdk.android.advertiser;

import android.content.Context;

public class SponsorPayAdvertiser {

    private static int registrations = 0;

    public static void register(Context context) {
        registrations++;
    }
}
