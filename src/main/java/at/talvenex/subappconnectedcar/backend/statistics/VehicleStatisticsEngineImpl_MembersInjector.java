/*
 * Dagger members injector that assigns assetManager and gson on an already constructed
 * VehicleStatisticsEngineImpl. create wraps the two providers, and each injectMembers call asks
 * both providers again, so whether instances share values depends on how the providers are scoped.
 */
package at.talvenex.subappconnectedcar.backend.statistics;

import android.content.res.AssetManager;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleStatisticsEngineImpl_MembersInjector implements MembersInjector<VehicleStatisticsEngineImpl> {
  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<Gson> gsonProvider;

  public VehicleStatisticsEngineImpl_MembersInjector(Provider<AssetManager> assetManagerProvider, Provider<Gson> gsonProvider) {  
    this.assetManagerProvider = assetManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(VehicleStatisticsEngineImpl instance) {  
    // A null target throws NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.assetManager = assetManagerProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<VehicleStatisticsEngineImpl> create(Provider<AssetManager> assetManagerProvider, Provider<Gson> gsonProvider) {  
      return new VehicleStatisticsEngineImpl_MembersInjector(assetManagerProvider, gsonProvider);
  }
}
