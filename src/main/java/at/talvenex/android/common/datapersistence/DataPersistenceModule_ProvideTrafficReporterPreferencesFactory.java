/*
 * Factory for the traffic reporter preferences: each get calls the module's provider method and
 * throws NullPointerException if it returns null, otherwise returns that object.
 */
package at.talvenex.android.common.datapersistence;

import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.internal.Factory;

public final class DataPersistenceModule_ProvideTrafficReporterPreferencesFactory implements Factory<TrafficReporterPreferences> {
  private final DataPersistenceModule module;

  public DataPersistenceModule_ProvideTrafficReporterPreferencesFactory(
      DataPersistenceModule module) {
    this.module = module;
  }

  @Override
  public TrafficReporterPreferences get() {
    TrafficReporterPreferences provided = module.provideTrafficReporterPreferences();
    // Only the version migrator injector and the component getter use this factory, so a null
    // store shows up at one of those two points.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TrafficReporterPreferences> create(DataPersistenceModule module) {
    return new DataPersistenceModule_ProvideTrafficReporterPreferencesFactory(module);
  }
}
