/*
 * Wraps providePreferences as a provider. get() reads the module on each call and rejects null
 * with NullPointerException. Within the component it feeds the TrafficReportEngine injector and
 * getPreferences.
 */
package at.talvenex.subapptrafficreporter;

import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.internal.Factory;

public final class TrafficReporterSubAppModule_ProvidePreferencesFactory
    implements Factory<TrafficReporterPreferences> {
  private final TrafficReporterSubAppModule module;

  public TrafficReporterSubAppModule_ProvidePreferencesFactory(TrafficReporterSubAppModule module) {
    this.module = module;
  }

  @Override
  public TrafficReporterPreferences get() {
    TrafficReporterPreferences preferences = module.providePreferences();
    if (preferences == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return preferences;
  }

  /**
   * Only wraps the module; a null preferences object is caught on the first get(), not here.
   */
  public static Factory<TrafficReporterPreferences> create(TrafficReporterSubAppModule module) {
    return new TrafficReporterSubAppModule_ProvidePreferencesFactory(module);
  }
}
