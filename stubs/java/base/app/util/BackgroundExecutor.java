// Stand-in for the public transport SDK (not served by any registry): base.app.util.BackgroundExecutor: posts work to the main thread.
package base.app.util;

import android.os.Handler;
import android.os.Looper;

public final class BackgroundExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
