/*
 * Fills the injectable fields of a VehicleIssuesViewPresenterImpl from the supplied providers.
 * injectMembers first runs the injector for the GenericViewPresenter supertype, then assigns the
 * application context and the navigation controller, each taken from its provider at the moment of
 * injection. create is a static factory that does the same as calling the constructor.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleIssuesViewPresenterImpl_MembersInjector implements MembersInjector<VehicleIssuesViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleIssuesView>> supertypeInjector;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public VehicleIssuesViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleIssuesView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleIssuesViewPresenterImpl instance) {
    // A null instance fails at once with a NullPointerException, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so the two assignments below run after
    // GenericViewPresenter's fields have been set.
    supertypeInjector.injectMembers(instance);
    // The fields are assigned directly, so they cannot be private and must be reachable from this
    // package.
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<VehicleIssuesViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleIssuesView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new VehicleIssuesViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
