/*
 * Supplies a SettingsContainer on demand by delegating to
 * SmartConnectSettingsModule.provideSettingsContainer, and rejects null results, so a caller of
 * get receives either a container or an exception.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager;

import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SettingsContainer;

import dagger.internal.Factory;

public final class SmartConnectSettingsModule_ProvideSettingsContainerFactory
        implements Factory<SettingsContainer> {
  private final SmartConnectSettingsModule module;

  public SmartConnectSettingsModule_ProvideSettingsContainerFactory(
      SmartConnectSettingsModule module) {
    this.module = module;
  }

  @Override
  public SettingsContainer get() {
    // Each get call runs the module method again, so whether callers share one container depends
    // on that method, not on this factory.
    SettingsContainer container = module.provideSettingsContainer();
    if (container == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return container;
  }

  public static Factory<SettingsContainer> create(SmartConnectSettingsModule module) {
      return new SmartConnectSettingsModule_ProvideSettingsContainerFactory(module);
  }
}
