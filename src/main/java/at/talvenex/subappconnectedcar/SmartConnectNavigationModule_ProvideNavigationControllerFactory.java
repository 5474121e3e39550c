/*
 * Supplies Dagger with the shared navigation controller by calling the module's
 * provideNavigationController on each get(). A null result is rejected with NullPointerException,
 * so consumers never receive null. Instances come from the static create method.
 */
package at.talvenex.subappconnectedcar;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;

public final class SmartConnectNavigationModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final SmartConnectNavigationModule module;

  public SmartConnectNavigationModule_ProvideNavigationControllerFactory(
      SmartConnectNavigationModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    // The factory keeps no cached instance, so whether repeated get() calls return the same
    // controller depends only on the module method.
    SharedNavigationController provided = module.provideNavigationController();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedNavigationController> create(SmartConnectNavigationModule module) {
    return new SmartConnectNavigationModule_ProvideNavigationControllerFactory(module);
  }
}
