// Stand-in for com.google.android.instantapps:instantapps (InstantApps), which no registry here serves.
package com.google.android.instantapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * isInstantApp asks the platform (API 26+), as the library does there; the install prompt has no
 * store to open here, so it does nothing.
 */
public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        if (context == null || Build.VERSION.SDK_INT < 26) {
            return false;
        }
        return context.getPackageManager().isInstantApp();
    }

    public static void showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
    }
}
