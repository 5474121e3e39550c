// Stand-in for com.microsoft.appcenter.crashes.Crashes (App Center SDK, not served by any registry
// here). trackError() writes the error to the log instead of sending it.
package com.microsoft.appcenter.crashes;

import android.util.Log;

public final class Crashes {
    private static final String TAG = "AppCenterCrashes";

    private Crashes() {
    }

    public static void trackError(Throwable throwable) {
        Log.e(TAG, "tracked error", throwable);
    }
}
