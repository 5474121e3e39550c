/*
 * Supplies the DashboardControllerDelegate binding from FuelSubAppModule. Each get calls the
 * module's provide method through the static helper, which throws if the module returns null
 * rather than letting a null reach an injection point.
 */
package at.talvenex.subappfuel;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FuelSubAppModule_ProvideDashboardControllerDelegateFactory
    implements Factory<DashboardControllerDelegate> {
  private final FuelSubAppModule module;

  public FuelSubAppModule_ProvideDashboardControllerDelegateFactory(FuelSubAppModule module) {
    this.module = module;
  }

  @Override
  public DashboardControllerDelegate get() {
    return provideDashboardControllerDelegate(module);
  }

  public static FuelSubAppModule_ProvideDashboardControllerDelegateFactory create(
      FuelSubAppModule module) {
    return new FuelSubAppModule_ProvideDashboardControllerDelegateFactory(module);
  }

  /**
   * Static, so the checked lookup can run against any module instance without a factory object.
   */
  public static DashboardControllerDelegate provideDashboardControllerDelegate(
      FuelSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardControllerDelegate());
  }
}
