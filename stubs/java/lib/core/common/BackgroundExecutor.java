// Stand-in for the public transport SDK (not served by any registry): lib.core.common.BackgroundExecutor (locales for background work; services switch).
package lib.core.common;

import androidx.core.os.LocaleListCompat;

public final class BackgroundExecutor {
    public static LocaleListCompat locales = LocaleListCompat.getEmptyLocaleList();

    private BackgroundExecutor() {
    }

    public static LocaleListCompat getLocales() {
        return locales;
    }

    public static void setLocales(LocaleListCompat value) {
        locales = value;
    }

    /** The SDK's background services (push, navigation) are not part of this app. */
    public static boolean isServiceEnabled() {
        return false;
    }
}
