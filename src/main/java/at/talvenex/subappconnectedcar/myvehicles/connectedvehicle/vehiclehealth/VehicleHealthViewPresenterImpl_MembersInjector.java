/*
 * Dagger members injector for VehicleHealthViewPresenterImpl. The injector for the
 * GenericViewPresenter base fills the inherited fields first. The presenter's navigationController
 * and applicationContext are then set from their providers. The static create method is the
 * factory entry point and does the same as the constructor.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.view.VehicleHealthView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleHealthViewPresenterImpl_MembersInjector implements MembersInjector<VehicleHealthViewPresenterImpl> {
  /**
   * Fills the base class's fields, and it runs before either subclass field is assigned.
   */
  private final MembersInjector<GenericViewPresenter<VehicleHealthView>> supertypeInjector;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  private final Provider<Context> applicationContextProvider;

  public VehicleHealthViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleHealthView>> supertypeInjector,
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.navigationControllerProvider = navigationControllerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(VehicleHealthViewPresenterImpl instance) {
    // A null instance fails here with a NullPointerException, before any injector or provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected first and the two subclass fields after. Each call asks every
    // provider anew through get(), so whether the same object comes back depends on that
    // provider's scope.
    supertypeInjector.injectMembers(instance);
    instance.navigationController = navigationControllerProvider.get();
    instance.applicationContext = applicationContextProvider.get();
  }

  public static MembersInjector<VehicleHealthViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleHealthView>> supertypeInjector,
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    return new VehicleHealthViewPresenterImpl_MembersInjector(
        supertypeInjector, navigationControllerProvider, applicationContextProvider);
  }
}
