/*
 * Fills the mApplicationContext field of a PartnersMapMarkerFactory. injectMembers reads a fresh
 * Context from the Provider on each call. The static injectMApplicationContext, which the
 * component calls directly, only assigns the value it is given, so the field has to be visible
 * within the package.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartnersMapMarkerFactory_MembersInjector
        implements MembersInjector<PartnersMapMarkerFactory> {

    private final Provider<Context> mApplicationContextProvider;

    public PartnersMapMarkerFactory_MembersInjector(Provider<Context> mApplicationContextProvider) {
        this.mApplicationContextProvider = mApplicationContextProvider;
    }

    public static MembersInjector<PartnersMapMarkerFactory> create(Provider<Context> provider) {
        return new PartnersMapMarkerFactory_MembersInjector(provider);
    }

    @Override
    public void injectMembers(PartnersMapMarkerFactory factory) {
        injectMApplicationContext(factory, this.mApplicationContextProvider.get());
    }

    public static void injectMApplicationContext(PartnersMapMarkerFactory factory, Context mApplicationContext) {
        factory.mApplicationContext = mApplicationContext;
    }
}
