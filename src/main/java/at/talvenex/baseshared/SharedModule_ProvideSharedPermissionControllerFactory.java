/*
 * Exposes SharedModule.provideSharedPermissionController() as a Dagger Factory, so injection sites
 * receive whatever controller the module builds on each get().
 */
package at.talvenex.baseshared;

import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvideSharedPermissionControllerFactory implements Factory<SharedPermissionController> {
  private final SharedModule module;

  public SharedModule_ProvideSharedPermissionControllerFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public SharedPermissionController get() {
    // Delegates to the static method below, which callers holding only a module can use directly;
    // both paths reject a null result with NullPointerException.
    return provideSharedPermissionController(module);
  }

  public static SharedModule_ProvideSharedPermissionControllerFactory create(SharedModule module) {
    return new SharedModule_ProvideSharedPermissionControllerFactory(module);
  }

  public static SharedPermissionController provideSharedPermissionController(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPermissionController());
  }
}
