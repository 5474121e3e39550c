/*
 * Wraps providesActivityProvider in a Dagger Factory. Like the action bar factory, each get yields
 * a new CoreActivityProviderWrapper, and sharing one per component depends on the scope applied
 * outside this class.
 */
package at.talvenex.android.menu;

import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvidesActivityProviderFactory implements Factory<CoreActivityProvider> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvidesActivityProviderFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public CoreActivityProvider get() {
    CoreActivityProvider provided = module.providesActivityProvider();
    // The module always creates a new object here, so this branch cannot fire with the module
    // shown.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CoreActivityProvider> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvidesActivityProviderFactory(module);
  }
}
