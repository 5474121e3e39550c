// Stand-in for com.microsoft.appcenter.AppCenter (App Center SDK, not served by any registry
// here). start() only logs which services were asked for; nothing is sent anywhere.
package com.microsoft.appcenter;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;

public final class AppCenter {
    private static final String TAG = "AppCenter";

    private AppCenter() {
    }

    public static void start(Application application, String appSecret, Class<?>... services) {
        Log.i(TAG, "started for " + application.getPackageName() + " with " + Arrays.toString(services));
    }
}
