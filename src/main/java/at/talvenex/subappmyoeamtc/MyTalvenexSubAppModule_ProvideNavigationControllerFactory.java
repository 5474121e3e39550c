/*
 * Wraps the module's provideNavigationController in a Dagger Factory that reads the module on
 * every get and throws NullPointerException instead of returning null.
 */
package at.talvenex.subappmyoeamtc;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;

public final class MyTalvenexSubAppModule_ProvideNavigationControllerFactory
    implements Factory<SharedNavigationController> {
  private final MyTalvenexSubAppModule module;

  public MyTalvenexSubAppModule_ProvideNavigationControllerFactory(MyTalvenexSubAppModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    SharedNavigationController provided = module.provideNavigationController();
    // The null check runs on every call, so a controller missing from the module fails at each
    // lookup or injection.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Each call makes a new factory over the given module.
   */
  public static Factory<SharedNavigationController> create(MyTalvenexSubAppModule module) {
    return new MyTalvenexSubAppModule_ProvideNavigationControllerFactory(module);
  }
}
