/*
 * Supplies the DataPersistanceHelper binding. get forwards to the static
 * provideDataPersistanceHelper, which asks the module for its stored helper and rejects null
 * through Preconditions.checkNotNullFromProvides, so a null passed to the module surfaces here.
 */
package at.talvenex.subappfuel;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FuelSubAppModule_ProvideDataPersistanceHelperFactory
    implements Factory<DataPersistanceHelper> {
  private final FuelSubAppModule module;

  public FuelSubAppModule_ProvideDataPersistanceHelperFactory(FuelSubAppModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  /**
   * Wrapping happens once; the helper is read from the module on every get.
   */
  public static FuelSubAppModule_ProvideDataPersistanceHelperFactory create(
      FuelSubAppModule module) {
    return new FuelSubAppModule_ProvideDataPersistanceHelperFactory(module);
  }

  public static DataPersistanceHelper provideDataPersistanceHelper(FuelSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
