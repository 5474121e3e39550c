/*
 * Supplies the shared navigation controller, which ParkingSettingsFragment's injector receives
 * through a Provider.
 */
package at.talvenex.subappparking;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParkingSubAppModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final ParkingSubAppModule module;

  public ParkingSubAppModule_ProvideNavigationControllerFactory(ParkingSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    // Routed through the static method so the null check happens on every lookup.
    return provideNavigationController(module);
  }

  public static ParkingSubAppModule_ProvideNavigationControllerFactory create(
      ParkingSubAppModule module) {
    return new ParkingSubAppModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(ParkingSubAppModule instance) {
    // If the module was built with a null controller, this throws a NullPointerException rather
    // than leaving the injected field null.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
