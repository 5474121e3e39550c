// Stand-in for the Google Places SDK's Places (com.google.android.libraries.places, not served
// here): keeps only whether the SDK was initialized.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean sInitialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static synchronized void deinitialize() {
        sInitialized = false;
    }
}
