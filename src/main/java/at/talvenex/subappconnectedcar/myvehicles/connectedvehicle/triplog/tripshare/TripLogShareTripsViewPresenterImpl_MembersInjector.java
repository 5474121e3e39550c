/*
 * Fills the presenter's injected fields. injectMembers rejects a null instance, runs the
 * GenericViewPresenter injector first, then sets mNavigationController from its provider.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripLogShareTripsViewPresenterImpl_MembersInjector implements MembersInjector<TripLogShareTripsViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<TripLogShareTripsView>> supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TripLogShareTripsViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<TripLogShareTripsView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(TripLogShareTripsViewPresenterImpl instance) {
    if (instance == null) {
      // A null target fails at once with an explicit message.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields of the superclass are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection.
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory that passes both arguments unchanged to the constructor.
   */
  public static MembersInjector<TripLogShareTripsViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<TripLogShareTripsView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TripLogShareTripsViewPresenterImpl_MembersInjector(
        supertypeInjector, mNavigationControllerProvider);
  }
}
