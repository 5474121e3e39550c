/*
 * Exposes the module's navigation controller under the SharedNavigationController type through
 * Dagger's Factory interface. Because the module returns the same field for this and for the
 * NavigationController binding, get yields the very object the sibling factory does.
 */
package at.talvenex.android.menu;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvideSharedNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvideSharedNavigationControllerFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    SharedNavigationController provided = module.provideSharedNavigationController();
    // Null is refused with NullPointerException, since the provider method is not marked
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedNavigationController> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvideSharedNavigationControllerFactory(module);
  }
}
