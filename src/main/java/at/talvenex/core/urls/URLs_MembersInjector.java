/*
 * Sets the two injected fields of URLs from their Providers. injectMembers pulls one value from
 * each provider and hands it to the matching static setter. Each setter can also be called alone
 * with a ready value.
 */
package at.talvenex.core.urls;

import at.talvenex.core.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class URLs_MembersInjector implements MembersInjector<URLs> {
    private final Provider<Preferences> mPreferencesProvider;
    private final Provider<URLContainer> mUrlContainerProvider;

    public URLs_MembersInjector(Provider<Preferences> preferencesProvider,
            Provider<URLContainer> urlContainerProvider) {
        this.mPreferencesProvider = preferencesProvider;
        this.mUrlContainerProvider = urlContainerProvider;
    }

    public static MembersInjector<URLs> create(Provider<Preferences> preferencesProvider,
            Provider<URLContainer> urlContainerProvider) {
        return new URLs_MembersInjector(preferencesProvider, urlContainerProvider);
    }

    @Override
    public void injectMembers(URLs instance) {
        // Preferences is set before URLContainer; neither value is read here, so this class does
        // not depend on the order.
        injectMPreferences(instance, mPreferencesProvider.get());
        injectMUrlContainer(instance, mUrlContainerProvider.get());
    }

    public static void injectMPreferences(URLs instance, Preferences mPreferences) {
        // This is a direct field write, which works only because URLs keeps these fields
        // package-private and this class sits in the same package.
        instance.mPreferences = mPreferences;
    }

    public static void injectMUrlContainer(URLs instance, URLContainer mUrlContainer) {
        instance.mUrlContainer = mUrlContainer;
    }
}
