/*
 * Supplies the SharedNavigationController binding. get routes through the static
 * provideNavigationController, which asks the module and throws on null. This is the path by which
 * the settings fragment's navigation controller reaches its members injector.
 */
package at.talvenex.subappfuel;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FuelSubAppModule_ProvideNavigationControllerFactory
    implements Factory<SharedNavigationController> {
  private final FuelSubAppModule module;

  public FuelSubAppModule_ProvideNavigationControllerFactory(FuelSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  /**
   * create only stores the module; each later get repeats the lookup and the null check.
   */
  public static FuelSubAppModule_ProvideNavigationControllerFactory create(
      FuelSubAppModule module) {
    return new FuelSubAppModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(FuelSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
