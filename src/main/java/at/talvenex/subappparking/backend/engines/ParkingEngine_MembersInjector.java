/*
 * Sets a ParkingEngine's preferences, context and persistence helper fields from three providers.
 * The constructor or create only store the providers; injectMembers then asks each provider once
 * per call and assigns through the static inject methods, which callers can also use on their own
 * to set a single field. The engine's fields must be reachable from this package for the direct
 * assignments to compile.
 */
package at.talvenex.subappparking.backend.engines;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingEngine_MembersInjector implements MembersInjector<ParkingEngine> {
  private final Provider<ParkingPreferences> mPreferencesProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  public ParkingEngine_MembersInjector(
      Provider<ParkingPreferences> mPreferencesProvider,
      Provider<Context> mContextProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mContextProvider = mContextProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor.
   */
  public static MembersInjector<ParkingEngine> create(
      Provider<ParkingPreferences> mPreferencesProvider,
      Provider<Context> mContextProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    return new ParkingEngine_MembersInjector(
        mPreferencesProvider, mContextProvider, mDataPersistanceHelperProvider);
  }

  @Override
  public void injectMembers(ParkingEngine instance) {
    // Each call asks the providers anew, so whether engines share these objects depends on how the
    // providers are bound.
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
  }

  /**
   * Assigns directly and overwrites any value already set, without consulting a provider.
   */
  public static void injectMPreferences(
      ParkingEngine instance, ParkingPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMContext(
      ParkingEngine instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMDataPersistanceHelper(
      ParkingEngine instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }
}
