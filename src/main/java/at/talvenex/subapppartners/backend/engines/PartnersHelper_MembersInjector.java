/*
 * Injects dependencies into PartnersHelper for Dagger. injectMembers takes a fresh Context from
 * the provider on each call and writes it straight into the helper's package-private field, which
 * is why this class sits in the same package.
 */
package at.talvenex.subapppartners.backend.engines;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartnersHelper_MembersInjector implements MembersInjector<PartnersHelper> {
    private final Provider<Context> mApplicationContextProvider;

    public PartnersHelper_MembersInjector(Provider<Context> mApplicationContextProvider) {
        this.mApplicationContextProvider = mApplicationContextProvider;
    }

    public static MembersInjector<PartnersHelper> create(Provider<Context> mApplicationContextProvider) {
        return new PartnersHelper_MembersInjector(mApplicationContextProvider);
    }

    @Override
    public void injectMembers(PartnersHelper instance) {
        injectMApplicationContext(instance, mApplicationContextProvider.get());
    }

    public static void injectMApplicationContext(PartnersHelper instance, Context mApplicationContext) {
        instance.mApplicationContext = mApplicationContext;
    }
}
