/*
 * Serves the SubAppNavigationHelperDelegate stored in the module through a Dagger Factory,
 * returning that one stored object on each get call; create builds the factory around a given
 * module.
 */
package at.talvenex.android.menu;

import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvidesSubAppNavigationHelperDelegateFactory implements Factory<SubAppNavigationHelperDelegate> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvidesSubAppNavigationHelperDelegateFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public SubAppNavigationHelperDelegate get() {
    SubAppNavigationHelperDelegate provided = module.providesSubAppNavigationHelperDelegate();
    // A delegate left null in the module constructor surfaces here as a NullPointerException when
    // the binding is first requested.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SubAppNavigationHelperDelegate> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvidesSubAppNavigationHelperDelegateFactory(module);
  }
}
