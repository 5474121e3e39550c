/*
 * Supplies the DashboardControllerDelegate binding. create binds a factory to one module, and get
 * forwards to the static provider, which reads the module's stored delegate.
 */
package at.talvenex.subapptraffic;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficSubAppModule_ProvideDashboardControllerDelegateFactory
    implements Factory<DashboardControllerDelegate> {
  private final TrafficSubAppModule module;

  public TrafficSubAppModule_ProvideDashboardControllerDelegateFactory(TrafficSubAppModule module) {
    this.module = module;
  }

  @Override
  public DashboardControllerDelegate get() {
    return provideDashboardControllerDelegate(module);
  }

  public static TrafficSubAppModule_ProvideDashboardControllerDelegateFactory create(
      TrafficSubAppModule module) {
    return new TrafficSubAppModule_ProvideDashboardControllerDelegateFactory(module);
  }

  public static DashboardControllerDelegate provideDashboardControllerDelegate(
      TrafficSubAppModule instance) {
    // If the module stores a null delegate, checkNotNullFromProvides throws a NullPointerException
    // here instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardControllerDelegate());
  }
}
