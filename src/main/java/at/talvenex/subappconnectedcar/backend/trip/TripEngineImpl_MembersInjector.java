/*
 * Provides the trip engine's member injector, which on each injectMembers call fetches a
 * Dispatcher from its provider and stores it in the static dtoDispatcher field of TripEngineImpl,
 * after first rejecting a null instance.
 */
package at.talvenex.subappconnectedcar.backend.trip;

import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripEngineImpl_MembersInjector implements MembersInjector<TripEngineImpl> {
  private final Provider<Dispatcher> dtoDispatcherProvider;

  public TripEngineImpl_MembersInjector(Provider<Dispatcher> dtoDispatcherProvider) {
    this.dtoDispatcherProvider = dtoDispatcherProvider;
  }

  @Override
  public void injectMembers(TripEngineImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target is a static field, so each injection replaces the dispatcher seen by every
    // TripEngineImpl, not only the instance passed in.
    TripEngineImpl.dtoDispatcher = dtoDispatcherProvider.get();
  }

  public static MembersInjector<TripEngineImpl> create(
      Provider<Dispatcher> dtoDispatcherProvider) {
    return new TripEngineImpl_MembersInjector(dtoDispatcherProvider);
  }
}
