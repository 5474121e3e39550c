/*
 * Fills a FuelEngine's three injected fields (preferences, context and the persistence helper)
 * from providers supplied at construction. injectMembers takes one value from each provider per
 * call, while each static inject method sets a single field from a ready value. The fields are
 * written directly, so they must stay reachable from this package.
 */
package at.talvenex.subappfuel.backend.engines;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FuelEngine_MembersInjector implements MembersInjector<FuelEngine> {
  private final Provider<FuelPreferences> mPreferencesProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  public FuelEngine_MembersInjector(
      Provider<FuelPreferences> mPreferencesProvider,
      Provider<Context> mContextProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mContextProvider = mContextProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
  }

  public static MembersInjector<FuelEngine> create(
      Provider<FuelPreferences> mPreferencesProvider,
      Provider<Context> mContextProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    return new FuelEngine_MembersInjector(
        mPreferencesProvider, mContextProvider, mDataPersistanceHelperProvider);
  }

  @Override
  public void injectMembers(FuelEngine instance) {
    // Providers are queried in this order on each call; whether a provider hands back a new or a
    // shared object depends on the provider.
    instance.mPreferences = mPreferencesProvider.get();
    instance.mContext = mContextProvider.get();
    instance.mDataPersistanceHelper = mDataPersistanceHelperProvider.get();
  }

  public static void injectMPreferences(
      FuelEngine instance, FuelPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMContext(FuelEngine instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMDataPersistanceHelper(
      FuelEngine instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }
}
