/*
 * Injector that assigns LanguageHelper's package-visible context field from a Context provider,
 * calling the provider once per injection.
 */
package at.talvenex.subappconnectedcar.locales;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageHelper_MembersInjector implements MembersInjector<LanguageHelper> {
    private final Provider<Context> contextProvider;

    public LanguageHelper_MembersInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory that returns the same thing as calling the constructor directly.
     */
    public static MembersInjector<LanguageHelper> create(Provider<Context> contextProvider) {
        return new LanguageHelper_MembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(LanguageHelper instance) {
        // A null target is rejected with a NullPointerException before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = contextProvider.get();
        }
    }
}
