/*
 * Stand-in for the ad SDK's SponsorPayAdvertiser: the ad service is not rebuilt here. register
 * does nothing; nothing is sent anywhere.
 */
package com.sponsorpay.sdk.android.advertiser;

import android.content.Context;

public class SponsorPayAdvertiser {

    public static void register(Context context) {
    }
}
