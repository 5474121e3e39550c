/*
 * Process-wide helper that resolves string resources through an injected Context. getInstance
 * creates the single instance lazily under the class lock. The constructor has the application
 * component fill the context field, so SmartConnectSubApp.INSTANCE must be ready before the first
 * call.
 */
package at.talvenex.subappconnectedcar.locales;

import android.content.Context;

import at.talvenex.subappconnectedcar.SmartConnectSubApp;

import javax.inject.Inject;

public class LanguageHelper {

    @Inject
    Context context;

    /**
     * Lazy loaded LanguageHelper singleton instance.
     */
    private static LanguageHelper sInstanceHolder;

    /**
     * Synchronized singleton instance getter.
     *
     * @return LanguageHelper singleton instance.
     */
    public static synchronized LanguageHelper getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new LanguageHelper();
        }

        return sInstanceHolder;
    }

    /**
     * Protected Constructor.
     */
    protected LanguageHelper() {
        SmartConnectSubApp.INSTANCE.getAppComponent().inject(this);
    }

    public String getString(int resId) {
        return context.getResources().getString(resId);
    }
}
