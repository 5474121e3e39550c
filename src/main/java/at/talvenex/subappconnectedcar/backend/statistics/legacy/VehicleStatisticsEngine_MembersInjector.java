/*
 * Dagger members injector that assigns mPreferences and mGson on an already constructed
 * VehicleStatisticsEngine, taking a value from each provider on every injectMembers call. The
 * engine's fields are package-private, which lets this same-package class set them directly.
 */
package at.talvenex.subappconnectedcar.backend.statistics.legacy;

import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleStatisticsEngine_MembersInjector implements MembersInjector<VehicleStatisticsEngine> {
  private final Provider<ConnectedCarPreferences> mPreferencesProvider;

  private final Provider<Gson> mGsonProvider;

  public VehicleStatisticsEngine_MembersInjector(Provider<ConnectedCarPreferences> mPreferencesProvider, Provider<Gson> mGsonProvider) {  
    this.mPreferencesProvider = mPreferencesProvider;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public void injectMembers(VehicleStatisticsEngine instance) {  
    // A null target fails fast, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPreferences = mPreferencesProvider.get();
    instance.mGson = mGsonProvider.get();
  }

  public static MembersInjector<VehicleStatisticsEngine> create(Provider<ConnectedCarPreferences> mPreferencesProvider, Provider<Gson> mGsonProvider) {  
      return new VehicleStatisticsEngine_MembersInjector(mPreferencesProvider, mGsonProvider);
  }
}
