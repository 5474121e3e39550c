/*
 * Supplies the Gson binding: get forwards to the static provider for the module given to create or
 * to the constructor.
 */
package at.talvenex.subapptraffic;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficSubAppModule_ProvideGsonFactory implements Factory<Gson> {
  private final TrafficSubAppModule module;

  public TrafficSubAppModule_ProvideGsonFactory(TrafficSubAppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static TrafficSubAppModule_ProvideGsonFactory create(TrafficSubAppModule module) {
    return new TrafficSubAppModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(TrafficSubAppModule instance) {
    // A null Gson from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
