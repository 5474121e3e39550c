/*
 * Fills the mContext and mPreferences fields of WidgetsEngineBase from two Dagger Providers.
 * injectMembers takes one value from each provider per call and assigns them in order, Context
 * first and FuelPreferences second. The static inject methods let each field be set on its own,
 * without building an injector.
 */
package dashboard.engines;

import android.content.Context;

import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetsEngineBase_MembersInjector implements MembersInjector<WidgetsEngineBase> {
    private final Provider<Context> mContextProvider;
    private final Provider<FuelPreferences> mPreferencesProvider;

    public WidgetsEngineBase_MembersInjector(Provider<Context> mContextProvider, Provider<FuelPreferences> mPreferencesProvider) {
        this.mContextProvider = mContextProvider;
        this.mPreferencesProvider = mPreferencesProvider;
    }

    public static MembersInjector<WidgetsEngineBase> create(Provider<Context> mContextProvider, Provider<FuelPreferences> mPreferencesProvider) {
        return new WidgetsEngineBase_MembersInjector(mContextProvider, mPreferencesProvider);
    }

    @Override
    public void injectMembers(WidgetsEngineBase instance) {
        // Each provider's get() runs once per injection, so a provider that builds new objects
        // gives every instance its own pair.
        injectMContext(instance, mContextProvider.get());
        injectMPreferences(instance, mPreferencesProvider.get());
    }

    public static void injectMContext(WidgetsEngineBase instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectMPreferences(WidgetsEngineBase instance, FuelPreferences mPreferences) {
        instance.mPreferences = mPreferences;
    }
}
