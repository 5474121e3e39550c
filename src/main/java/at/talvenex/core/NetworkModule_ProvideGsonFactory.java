/*
 * Dagger factory for the Gson from NetworkModule: get() passes the stored module to the static
 * provideGson, which asks the module again on every call.
 */
package at.talvenex.core;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that delegates to NetworkModule.provideGson.
 */
public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static NetworkModule_ProvideGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(NetworkModule instance) {
    // Throws NullPointerException when the module returns null; otherwise the module's Gson is
    // returned as is.
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
