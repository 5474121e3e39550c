/*
 * Supplies a SharedNavigationController from DashboardModule.provideNavigationController(). get()
 * forwards to the static method, which can also be called directly with another module instance.
 */
package dashboard;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final DashboardModule module;

  public DashboardModule_ProvideNavigationControllerFactory(DashboardModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static DashboardModule_ProvideNavigationControllerFactory create(DashboardModule module) {
    return new DashboardModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(DashboardModule instance) {
    // Throws if the module returns null. Because nothing is cached, any sharing of one controller
    // across calls is decided by the module method alone.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
