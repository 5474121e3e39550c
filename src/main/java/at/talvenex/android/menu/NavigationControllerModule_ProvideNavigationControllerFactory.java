/*
 * Adapts provideNavigationController to Dagger's Factory interface. create wraps a module, and
 * each get call asks that module again, rejecting a null result with NullPointerException instead
 * of letting it reach injected fields.
 */
package at.talvenex.android.menu;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvideNavigationControllerFactory implements Factory<NavigationController> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvideNavigationControllerFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public NavigationController get() {
    NavigationController provided = module.provideNavigationController();
    // A null controller passed to the module constructor fails here, at the first request.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NavigationController> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvideNavigationControllerFactory(module);
  }
}
