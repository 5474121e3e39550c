/*
 * Wraps AssistanceModule.provideSharedPermissionController in Dagger's Factory form. An instance
 * keeps the module it was built with and answers get() through the static provide method. The
 * generated component calls that static method directly and never creates this factory.
 */
package at.talvenex.baseassistance;

import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Adapts AssistanceModule.provideSharedPermissionController to a Factory. get() calls the module every time
 * and caches nothing.
 */
public final class AssistanceModule_ProvideSharedPermissionControllerFactory implements Factory<SharedPermissionController> {
  /**
   * Fixed at construction; each get() reads it again and asks the module for a fresh result.
   */
  private final AssistanceModule module;

  public AssistanceModule_ProvideSharedPermissionControllerFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public SharedPermissionController get() {
    return provideSharedPermissionController(module);
  }

  /**
   * Same as calling the constructor; the static form is the one Dagger's generated code uses to
   * build a factory.
   */
  public static AssistanceModule_ProvideSharedPermissionControllerFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideSharedPermissionControllerFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static SharedPermissionController provideSharedPermissionController(AssistanceModule instance) {
    // When the module's value is not null it is returned unchanged, so whether callers share one
    // controller depends on the module alone.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPermissionController());
  }
}
