/*
 * Wraps providesActionBarProvider in a Dagger Factory. The module builds a new
 * ActionBarProviderWrapper on each call, so this factory alone returns a fresh object per get;
 * getting one instance per component relies on the @PerActivity scope caching outside this class.
 */
package at.talvenex.android.menu;

import at.talvenex.baseshared.actionbar.ActionBarProvider;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvidesActionBarProviderFactory implements Factory<ActionBarProvider> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvidesActionBarProviderFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public ActionBarProvider get() {
    ActionBarProvider provided = module.providesActionBarProvider();
    // The module shown always returns a newly created object, so this branch does not fire with
    // it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ActionBarProvider> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvidesActionBarProviderFactory(module);
  }
}
