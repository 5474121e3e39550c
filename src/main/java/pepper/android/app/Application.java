package pepper.android.app;

import android.content.pm.ApplicationInfo;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

/**
 * Base application of the pepper library. onCreate reads the manifest's debuggable flag, which
 * DEBUG() reports from then on, and starts App Center Crashes with the subclass's id.
 */
public abstract class Application extends android.app.Application {
    /**
     * Holds false until onCreate has read the debuggable flag, so DEBUG() called earlier, e.g. from
     * a static initializer, reports false.
     */
    private static volatile boolean sDebugFlagHolder;

    public static final boolean DEBUG() {
        return sDebugFlagHolder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sDebugFlagHolder = ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        AppCenter.start(this, getAppCenterId(), Crashes.class);
    }

    /**
     * The App Center app secret this application reports to.
     */
    public abstract String getAppCenterId();
}
