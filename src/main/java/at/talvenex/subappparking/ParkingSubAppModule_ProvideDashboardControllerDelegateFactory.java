/*
 * Adapts the module's dashboard controller delegate to a Factory, so code that depends on the
 * delegate obtains it through get.
 */
package at.talvenex.subappparking;

import at.talvenex.poi.dashboard.DashboardControllerDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParkingSubAppModule_ProvideDashboardControllerDelegateFactory implements Factory<DashboardControllerDelegate> {
  private final ParkingSubAppModule module;

  public ParkingSubAppModule_ProvideDashboardControllerDelegateFactory(ParkingSubAppModule module) {
    this.module = module;
  }

  @Override
  public DashboardControllerDelegate get() {
    // Delegates to the static method below, which also holds the null check.
    return provideDashboardControllerDelegate(module);
  }

  public static ParkingSubAppModule_ProvideDashboardControllerDelegateFactory create(
      ParkingSubAppModule module) {
    return new ParkingSubAppModule_ProvideDashboardControllerDelegateFactory(module);
  }

  public static DashboardControllerDelegate provideDashboardControllerDelegate(
      ParkingSubAppModule instance) {
    // A null delegate from the module stops here with a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDashboardControllerDelegate());
  }
}
