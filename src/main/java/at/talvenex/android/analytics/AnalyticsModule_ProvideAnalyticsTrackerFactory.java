/*
 * Supplies the AnalyticsTracker held by an AnalyticsModule, either as a Factory instance or
 * through a static call that takes the module.
 */
package at.talvenex.android.analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideAnalyticsTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsTracker get() {
    // Asks the module on each call, so get returns the module's current tracker rather than a
    // cached one.
    return provideAnalyticsTracker(module);
  }

  public static AnalyticsModule_ProvideAnalyticsTrackerFactory create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideAnalyticsTrackerFactory(module);
  }

  public static AnalyticsTracker provideAnalyticsTracker(AnalyticsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker());
  }
}
