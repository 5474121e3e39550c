/*
 * Turns provideSharedPermissionController into a Dagger Factory; each get call returns the
 * SharedPermissionController stored in the module, and create builds the factory from a module
 * instance.
 */
package at.talvenex.android.menu;

import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import dagger.internal.Factory;

public final class NavigationControllerModule_ProvideSharedPermissionControllerFactory implements Factory<SharedPermissionController> {
  private final NavigationControllerModule module;

  public NavigationControllerModule_ProvideSharedPermissionControllerFactory(NavigationControllerModule module) {
    this.module = module;
  }

  @Override
  public SharedPermissionController get() {
    SharedPermissionController provided = module.provideSharedPermissionController();
    // A module built with a null permission controller fails at the first request instead of
    // injecting null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPermissionController> create(NavigationControllerModule module) {
    return new NavigationControllerModule_ProvideSharedPermissionControllerFactory(module);
  }
}
