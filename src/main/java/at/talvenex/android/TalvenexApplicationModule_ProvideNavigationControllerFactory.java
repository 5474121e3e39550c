/*
 * Adapts provideNavigationController to a Provider. The component does not cache it, so get()
 * calls the module every time and throws NullPointerException when the module returns null.
 */
package at.talvenex.android;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;

public final class TalvenexApplicationModule_ProvideNavigationControllerFactory
    implements Factory<SharedNavigationController> {
  private final TalvenexApplicationModule module;

  public TalvenexApplicationModule_ProvideNavigationControllerFactory(
      TalvenexApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    SharedNavigationController provided = module.provideNavigationController();
    // A null here reaches the settings fragment and presenter injectors as an exception rather
    // than as a null field.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedNavigationController> create(TalvenexApplicationModule module) {
    return new TalvenexApplicationModule_ProvideNavigationControllerFactory(module);
  }
}
