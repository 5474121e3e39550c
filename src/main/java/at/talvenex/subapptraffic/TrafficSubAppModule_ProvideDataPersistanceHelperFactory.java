/*
 * Supplies the DataPersistanceHelper binding by forwarding get to the static provider, which calls
 * TrafficSubAppModule.provideDataPersistanceHelper on the bound module.
 */
package at.talvenex.subapptraffic;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficSubAppModule_ProvideDataPersistanceHelperFactory implements Factory<DataPersistanceHelper> {
  private final TrafficSubAppModule module;

  public TrafficSubAppModule_ProvideDataPersistanceHelperFactory(TrafficSubAppModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  public static TrafficSubAppModule_ProvideDataPersistanceHelperFactory create(
      TrafficSubAppModule module) {
    return new TrafficSubAppModule_ProvideDataPersistanceHelperFactory(module);
  }

  public static DataPersistanceHelper provideDataPersistanceHelper(TrafficSubAppModule instance) {
    // Rejects a null helper with a NullPointerException from checkNotNullFromProvides, so fields
    // injected through this factory never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
