/*
 * Hands SharedNavigationController instances to Dagger by calling
 * provideSharedNavigationController() on the bound module whenever get() runs. No instance is kept
 * here, and a null from the module fails through checkNotNullFromProvides.
 */
package at.talvenex.baseshared;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvideSharedNavigationControllerFactory implements Factory<SharedNavigationController> {
  /**
   * Supplied at construction; a null module only fails later, when get() dereferences it.
   */
  private final SharedModule module;

  public SharedModule_ProvideSharedNavigationControllerFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideSharedNavigationController(module);
  }

  public static SharedModule_ProvideSharedNavigationControllerFactory create(SharedModule module) {
    return new SharedModule_ProvideSharedNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideSharedNavigationController(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedNavigationController());
  }
}
