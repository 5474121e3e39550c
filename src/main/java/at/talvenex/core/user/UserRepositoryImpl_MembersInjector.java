/*
 * Fills UserRepositoryImpl's three package-private injected fields, the context, the persistence
 * helper and the preferences, from Providers. injectMembers fetches one value from each provider
 * per call and assigns it through a static setter; each setter can also be used on its own.
 * UserRepositoryImpl's constructor reads mApplicationContext right after its inject call, so that
 * call must set at least the context.
 */
package at.talvenex.core.user;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserRepositoryImpl_MembersInjector implements MembersInjector<UserRepositoryImpl> {
    private final Provider<Context> mApplicationContextProvider;
    private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;
    private final Provider<Preferences> mPreferencesProvider;

    public UserRepositoryImpl_MembersInjector(Provider<Context> mApplicationContextProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider, Provider<Preferences> mPreferencesProvider) {
        this.mApplicationContextProvider = mApplicationContextProvider;
        this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
        this.mPreferencesProvider = mPreferencesProvider;
    }

    public static MembersInjector<UserRepositoryImpl> create(Provider<Context> mApplicationContextProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider, Provider<Preferences> mPreferencesProvider) {
        return new UserRepositoryImpl_MembersInjector(mApplicationContextProvider, mDataPersistanceHelperProvider, mPreferencesProvider);
    }

    @Override
    public void injectMembers(UserRepositoryImpl instance) {
        // No assignment reads another field, so the order of these three calls does not affect the
        // result.
        injectMApplicationContext(instance, mApplicationContextProvider.get());
        injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
        injectMPreferences(instance, mPreferencesProvider.get());
    }

    public static void injectMApplicationContext(UserRepositoryImpl instance, Context mApplicationContext) {
        instance.mApplicationContext = mApplicationContext;
    }

    public static void injectMDataPersistanceHelper(UserRepositoryImpl instance, DataPersistanceHelper mDataPersistanceHelper) {
        instance.mDataPersistanceHelper = mDataPersistanceHelper;
    }

    public static void injectMPreferences(UserRepositoryImpl instance, Preferences mPreferences) {
        instance.mPreferences = mPreferences;
    }
}
