/*
 * Dagger members injector that fills FuelPOIController's mPreferences and mApplicationContext from
 * two providers. injectMembers calls each provider once per instance, while the static inject
 * methods set a single field from a value that is passed in.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * <p>
 * MembersInjector for FuelPOIController.
 * </p>
 */
public final class FuelPOIController_MembersInjector implements MembersInjector<FuelPOIController> {

    private final Provider<FuelPreferences> mPreferencesProvider;
    private final Provider<Context> mApplicationContextProvider;

    public FuelPOIController_MembersInjector(Provider<FuelPreferences> preferencesProvider, Provider<Context> applicationContextProvider) {
        mPreferencesProvider = preferencesProvider;
        mApplicationContextProvider = applicationContextProvider;
    }

    @Override
    public void injectMembers(FuelPOIController instance) {
        // Providers are asked again on every call, so whether instances share a value depends on
        // how the providers are scoped.
        instance.mPreferences = mPreferencesProvider.get();
        instance.mApplicationContext = mApplicationContextProvider.get();
    }

    public static MembersInjector<FuelPOIController> create(Provider<FuelPreferences> preferencesProvider, Provider<Context> applicationContextProvider) {
        return new FuelPOIController_MembersInjector(preferencesProvider, applicationContextProvider);
    }

    public static void injectMPreferences(FuelPOIController instance, FuelPreferences mPreferences) {
        instance.mPreferences = mPreferences;
    }

    public static void injectMApplicationContext(FuelPOIController instance, Context mApplicationContext) {
        instance.mApplicationContext = mApplicationContext;
    }
}
