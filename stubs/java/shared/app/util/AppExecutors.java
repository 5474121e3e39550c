// Stand-in for the public transport SDK (not served by any registry): shared.app.util.AppExecutors, the SDK's executors.
package shared.app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppExecutors {
    public static final Executor background = Executors.newSingleThreadExecutor();

    private AppExecutors() {
    }
}
