// Stand-in for the public transport SDK (not served by any registry): shared.app.util.BackgroundExecutor: whether the SDK's background sync runs (not here).
package shared.app.util;

public final class BackgroundExecutor {
    public static boolean disabled = true;

    private BackgroundExecutor() {
    }

    public static boolean isEnabled() {
        return !disabled;
    }
}
