/*
 * Fills the dependencies of a SmartConnectSettingsManagerImpl for the injection framework. create
 * wraps a SettingsContainer provider, and injectMembers null-checks the target and then stores a
 * container taken from that provider.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager;

import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SettingsContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartConnectSettingsManagerImpl_MembersInjector
        implements MembersInjector<SmartConnectSettingsManagerImpl> {
  private final Provider<SettingsContainer> containerProvider;

  public SmartConnectSettingsManagerImpl_MembersInjector(
      Provider<SettingsContainer> containerProvider) {
    this.containerProvider = containerProvider;
  }

  public static MembersInjector<SmartConnectSettingsManagerImpl> create(
      Provider<SettingsContainer> containerProvider) {
      return new SmartConnectSettingsManagerImpl_MembersInjector(containerProvider);
  }

  @Override
  public void injectMembers(SmartConnectSettingsManagerImpl instance) {
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      // container is a static field
      SmartConnectSettingsManagerImpl.container = containerProvider.get();
  }
}
