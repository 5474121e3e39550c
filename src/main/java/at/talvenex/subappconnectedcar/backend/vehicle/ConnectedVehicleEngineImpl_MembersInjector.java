/*
 * Provides the member injector for the connected vehicle engine. Each injectMembers call rejects a
 * null instance, then pulls one ConnectedCarPreferences and one Dispatcher from their providers.
 * Both values go into static fields of ConnectedVehicleEngineImpl, so the most recent injection
 * sets them for all instances.
 */
package at.talvenex.subappconnectedcar.backend.vehicle;

import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher;
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectedVehicleEngineImpl_MembersInjector implements MembersInjector<ConnectedVehicleEngineImpl> {
  private final Provider<ConnectedCarPreferences> preferencesProvider;
  private final Provider<Dispatcher> dtoDispatcherProvider;

  public ConnectedVehicleEngineImpl_MembersInjector(Provider<ConnectedCarPreferences> preferencesProvider, Provider<Dispatcher> dtoDispatcherProvider) {
    this.preferencesProvider = preferencesProvider;
    this.dtoDispatcherProvider = dtoDispatcherProvider;
  }

  @Override
  public void injectMembers(ConnectedVehicleEngineImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Preferences are fetched and assigned before the dispatcher; if the dispatcher provider
    // throws, the new preferences stay in place.
    ConnectedVehicleEngineImpl.preferences = preferencesProvider.get();
    ConnectedVehicleEngineImpl.dtoDispatcher = dtoDispatcherProvider.get();
  }

  /**
   * Static factory that only wraps the two providers; nothing is fetched from them until
   * injectMembers runs.
   */
  public static MembersInjector<ConnectedVehicleEngineImpl> create(Provider<ConnectedCarPreferences> preferencesProvider, Provider<Dispatcher> dtoDispatcherProvider) {
    return new ConnectedVehicleEngineImpl_MembersInjector(preferencesProvider, dtoDispatcherProvider);
  }
}
