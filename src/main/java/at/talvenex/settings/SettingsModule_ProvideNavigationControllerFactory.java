/*
 * Dagger factory for the SharedNavigationController held by SettingsModule. Both get() and the
 * static helper fetch it anew from the module on each call. Nearly every inject method in the
 * component goes through the static helper.
 */
package at.talvenex.settings;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideNavigationControllerFactory implements Factory<SharedNavigationController> {
  private final SettingsModule module;

  public SettingsModule_ProvideNavigationControllerFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public SharedNavigationController get() {
    return provideNavigationController(module);
  }

  public static SettingsModule_ProvideNavigationControllerFactory create(SettingsModule module) {
    return new SettingsModule_ProvideNavigationControllerFactory(module);
  }

  public static SharedNavigationController provideNavigationController(SettingsModule instance) {
    // Throws a NullPointerException rather than return null, so a module without a controller
    // fails at its first injection.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationController());
  }
}
