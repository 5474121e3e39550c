/*
 * Dagger provider for Preferences that reads the instance held by the wrapped PersistenceModule on
 * every get. checkNotNullFromProvides throws if that instance is null instead of passing null on.
 */
package at.talvenex.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PersistenceModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final PersistenceModule module;

  public PersistenceModule_ProvidePreferencesFactory(PersistenceModule module) {
    this.module = module;
  }

  @Override
  public Preferences get() {
    return providePreferences(module);
  }

  public static PersistenceModule_ProvidePreferencesFactory create(PersistenceModule module) {
    return new PersistenceModule_ProvidePreferencesFactory(module);
  }

  public static Preferences providePreferences(PersistenceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences());
  }
}
