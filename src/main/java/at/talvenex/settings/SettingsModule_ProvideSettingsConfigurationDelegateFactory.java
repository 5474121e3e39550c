/*
 * Dagger factory for the SettingsConfigurationDelegate held by SettingsModule. get() and the
 * static helper both read it from the module. The component uses the static helper only when
 * injecting SettingsRootViewPresenter.
 */
package at.talvenex.settings;

import at.talvenex.settings.configuration.SettingsConfigurationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideSettingsConfigurationDelegateFactory implements Factory<SettingsConfigurationDelegate> {
  private final SettingsModule module;

  public SettingsModule_ProvideSettingsConfigurationDelegateFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public SettingsConfigurationDelegate get() {
    return provideSettingsConfigurationDelegate(module);
  }

  public static SettingsModule_ProvideSettingsConfigurationDelegateFactory create(
      SettingsModule module) {
    return new SettingsModule_ProvideSettingsConfigurationDelegateFactory(module);
  }

  public static SettingsConfigurationDelegate provideSettingsConfigurationDelegate(
      SettingsModule instance) {
    // A null delegate throws a NullPointerException here, so it shows up only when
    // SettingsRootViewPresenter is injected and not when the component is built.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsConfigurationDelegate());
  }
}
