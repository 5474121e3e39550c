/*
 * Lets Dagger get the SharedNavigationController that AssistanceModule provides through the
 * Factory interface: get() forwards to the static provideNavigationController, which callers that
 * hold only a module can also use, and create() builds the factory around one module.
 */
package at.talvenex.baseassistance;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Adapts AssistanceModule.provideNavigationController to a Factory. get() calls the module every time
 * and caches nothing.
 */
public final class AssistanceModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideNavigationControllerFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static AssistanceModule_ProvideNavigationControllerFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(AssistanceModule instance) {
    // A null from the module's method fails here in checkNotNullFromProvides, not later where the
    // controller is used.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
