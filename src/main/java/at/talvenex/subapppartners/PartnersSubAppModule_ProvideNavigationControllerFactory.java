/*
 * Provides the module's SharedNavigationController to Dagger as a Factory. Both the instance
 * method get and the static provideNavigationController read the module's stored controller. A
 * null controller is rejected by checkNotNullFromProvides with a NullPointerException rather than
 * passed on.
 */
package at.talvenex.subapppartners;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PartnersSubAppModule_ProvideNavigationControllerFactory
    implements Factory<SharedNavigationController> {
  private final PartnersSubAppModule module;

  public PartnersSubAppModule_ProvideNavigationControllerFactory(PartnersSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static PartnersSubAppModule_ProvideNavigationControllerFactory create(
      PartnersSubAppModule module) {
    return new PartnersSubAppModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(
      PartnersSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
