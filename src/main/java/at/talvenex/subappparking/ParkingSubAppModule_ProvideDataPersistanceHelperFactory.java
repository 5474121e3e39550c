/*
 * Gives the component access to the module's data persistence helper through a Factory.
 */
package at.talvenex.subappparking;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParkingSubAppModule_ProvideDataPersistanceHelperFactory implements Factory<DataPersistanceHelper> {
  private final ParkingSubAppModule module;

  public ParkingSubAppModule_ProvideDataPersistanceHelperFactory(ParkingSubAppModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    // Each call returns whatever the module currently stores, which is the same instance every
    // time.
    return provideDataPersistanceHelper(module);
  }

  public static ParkingSubAppModule_ProvideDataPersistanceHelperFactory create(
      ParkingSubAppModule module) {
    return new ParkingSubAppModule_ProvideDataPersistanceHelperFactory(module);
  }

  public static DataPersistanceHelper provideDataPersistanceHelper(ParkingSubAppModule instance) {
    // Throws a NullPointerException when the module returns null, so a missing helper fails here
    // at lookup.
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
