/*
 * Fills the injectable fields of a TripDetailsViewPresenterImpl for Dagger. It first runs the
 * injector for the GenericViewPresenter superclass, then sets the application context and the
 * navigation controller from their providers. The injector keeps only the three collaborators it
 * is given and holds no other state, so one instance can be reused for many presenters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.shared.stackcontainer.StackContainerLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripDetailsViewPresenterImpl_MembersInjector implements MembersInjector<TripDetailsViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public TripDetailsViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(TripDetailsViewPresenterImpl instance) {
    // A null target fails at once, before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so they are in place before the subclass fields are
    // assigned.
    supertypeInjector.injectMembers(instance);
    // Each call asks the providers again, and whether the same object comes back depends on how
    // the provider is bound.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<TripDetailsViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new TripDetailsViewPresenterImpl_MembersInjector(supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
