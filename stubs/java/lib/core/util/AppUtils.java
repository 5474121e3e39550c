// Stand-in for the public transport SDK (not served by any registry): lib.core.util.AppUtils (feature switches, ticket API lookup, async runner).
package lib.core.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppUtils {
    public enum Feature { EOS }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AppUtils() {
    }

    /** No ticketing (EOS) feature in this app. */
    public static boolean isFeatureEnabled(Feature feature) {
        return false;
    }

    /** No ticket shop connector is installed. */
    public static <T> T getTicketAPI(Class<T> type) {
        return null;
    }

    public static void setupEos(Context context, Object ticketApi) {
    }

    /** No SDK extension is installed. */
    public static boolean hasExtension() {
        return false;
    }

    public static void runAsync(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
