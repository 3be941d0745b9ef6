package com.sytera.games;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MoreGames {

    /**
     * Opens the store page of the given package. NEW_TASK lets an application context start it.
     */
    public static void openStore(Context context, String packageId) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Without an app for the market scheme, startActivity throws
            // ActivityNotFoundException; it is caught and the call does nothing.
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            // no app can open the store link
        }
    }
}
