// Stand-in for the public transport SDK (not served by any registry): lib.core.base.LocaleHelper; the app keeps the device locale, so the context is returned as it is.
package lib.core.base;

import android.content.Context;

public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static Context applyLocale(Context context) {
        return context;
    }
}
