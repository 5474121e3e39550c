/*
 * Fills the presenter's two injected fields for the dependency injector. The constructor or create
 * stores a supertype injector and two providers, and injectMembers runs the supertype injector on
 * the instance, then sets the application context and navigation controller from one provider call
 * each. The presenter needs this to have run before it shows a dialog or a failure message.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripLogFilterTripsViewPresenterImpl_MembersInjector implements MembersInjector<TripLogFilterTripsViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<TripLogFilterTripsView>> supertypeInjector;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TripLogFilterTripsViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<TripLogFilterTripsView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(TripLogFilterTripsViewPresenterImpl instance) {
    // A null instance is refused before any injector or provider is touched, so nothing is
    // half-filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, then this class's own two fields.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Same as calling the constructor with the three arguments.
   */
  public static MembersInjector<TripLogFilterTripsViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<TripLogFilterTripsView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TripLogFilterTripsViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
