/*
 * Wraps provideNavigationController as a provider. get() reads the module on each call and rejects
 * null with NullPointerException. The component shares one instance of this factory between both
 * presenter injectors and getSharedNavigationController.
 */
package at.talvenex.subapptrafficreporter;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;

public final class TrafficReporterSubAppModule_ProvideNavigationControllerFactory
    implements Factory<SharedNavigationController> {
  private final TrafficReporterSubAppModule module;

  public TrafficReporterSubAppModule_ProvideNavigationControllerFactory(
      TrafficReporterSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    SharedNavigationController controller = module.provideNavigationController();
    if (controller == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return controller;
  }

  /**
   * Does not touch the module yet, so a missing controller fails only on the first get().
   */
  public static Factory<SharedNavigationController> create(TrafficReporterSubAppModule module) {
    return new TrafficReporterSubAppModule_ProvideNavigationControllerFactory(module);
  }
}
