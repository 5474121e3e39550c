/*
 * Lets Dagger obtain the module's SharedNavigationController through a Factory. The create method
 * wraps a module instance, and get delegates to the static provide helper.
 */
package at.talvenex.subappsites;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SitesSubAppModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final SitesSubAppModule module;

  public SitesSubAppModule_ProvideNavigationControllerFactory(SitesSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static SitesSubAppModule_ProvideNavigationControllerFactory create(SitesSubAppModule module) {
    return new SitesSubAppModule_ProvideNavigationControllerFactory(module);
  }

  /**
   * Reads the controller from the module on each call and passes it through the not-null check, so
   * a missing controller fails here.
   */
  public static SharedNavigationController provideNavigationController(SitesSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
