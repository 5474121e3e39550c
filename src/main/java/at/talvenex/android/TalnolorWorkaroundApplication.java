/*
 * Base application class that preloads AsyncTask at startup, stores whether the app is debuggable
 * in a static flag read through DEBUG(), and leaves the identifier getter to subclasses.
 */
package at.talvenex.android;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public abstract class TalnolorWorkaroundApplication extends Application {
    // Loads the AsyncTask class on the main thread before anything else uses it.

    public static final long MSEC_PER_DAY = 24 * 60 * 60 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable throwable) {
            Log.w(getClass().getName(), "can't get class for AsyncTask: " + throwable);
        }
        // Set only in onCreate, so DEBUG() returns false until then; volatile makes the stored
        // value visible to other threads.
        sDebugFlagHolder = ((getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private static volatile boolean sDebugFlagHolder;

    public static final boolean DEBUG() {
        return sDebugFlagHolder;
    }

    public abstract String getHockeyAppId();
}
