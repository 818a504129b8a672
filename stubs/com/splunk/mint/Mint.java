package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Splunk MINT crash-report SDK, which no package registry serves. It only notes
 * that the session was started; no report is sent anywhere.
 */
public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "Crash-report session started for " + context.getPackageName());
    }
}
