/*
 * Serves the module's Context through a Dagger Factory: get returns the context handed to the
 * module constructor on every call, whatever kind of context it was.
 */
package at.talvenex.android.menu;

import android.content.Context;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvidesApplicationContextFactory implements Factory<Context> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvidesApplicationContextFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.providesApplicationContext();
    // Null is rejected because the provider lacks @Nullable, so a module built without a context
    // fails here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvidesApplicationContextFactory(module);
  }
}
