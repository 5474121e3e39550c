/*
 * Wraps SharedModule.providePlacesInitializer() as a Dagger Factory: create() or the constructor
 * binds a module, and each get() asks that module again. Nothing is cached here, so whether
 * callers share one PlacesInitializer depends on the module.
 */
package at.talvenex.baseshared;

import at.talvenex.baseshared.places.PlacesInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvidePlacesInitializerFactory implements Factory<PlacesInitializer> {
  private final SharedModule module;

  public SharedModule_ProvidePlacesInitializerFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public PlacesInitializer get() {
    return providePlacesInitializer(module);
  }

  public static SharedModule_ProvidePlacesInitializerFactory create(SharedModule module) {
    return new SharedModule_ProvidePlacesInitializerFactory(module);
  }

  public static PlacesInitializer providePlacesInitializer(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePlacesInitializer());
  }
}
