/*
 * Hands the module's DataPersistanceHelper to the component. Each get() asks the module again,
 * with no caching, and throws NullPointerException if the module holds null instead of passing
 * null on to the engine's injector or to getDataPersistanceHelper.
 */
package at.talvenex.subapptrafficreporter;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;

public final class TrafficReporterSubAppModule_ProvideDataPersistanceHelperFactory
    implements Factory<DataPersistanceHelper> {
  private final TrafficReporterSubAppModule module;

  public TrafficReporterSubAppModule_ProvideDataPersistanceHelperFactory(
      TrafficReporterSubAppModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    DataPersistanceHelper helper = module.provideDataPersistanceHelper();
    if (helper == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return helper;
  }

  /**
   * Only wraps the module; the null check happens later in get().
   */
  public static Factory<DataPersistanceHelper> create(TrafficReporterSubAppModule module) {
    return new TrafficReporterSubAppModule_ProvideDataPersistanceHelperFactory(module);
  }
}
