/*
 * Supplies a Gson instance to Dagger by delegating to the module's provideGson. get() and the
 * static provideGson both go through one null check, so a null from the module throws
 * NullPointerException instead of entering the graph.
 */
package at.talvenex.trafficinformationservices;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideGsonFactory implements Factory<Gson> {
  private final TrafficInformationServicesModule module;

  public TrafficInformationServicesModule_ProvideGsonFactory(TrafficInformationServicesModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static TrafficInformationServicesModule_ProvideGsonFactory create(
      TrafficInformationServicesModule module) {
    return new TrafficInformationServicesModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(TrafficInformationServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
