/*
 * Dagger injector for VehicleSetupDoneViewPresenterImpl that populates its fields after
 * construction. injectMembers rejects null, then lets the GenericViewPresenter supertype injector
 * set the inherited members. Only after that does it assign applicationContext and
 * navigationController from their providers. create is a plain factory that returns a new injector
 * holding the three given dependencies.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSetupDoneViewPresenterImpl_MembersInjector implements MembersInjector<VehicleSetupDoneViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleSetupDoneView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public VehicleSetupDoneViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleSetupDoneView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleSetupDoneViewPresenterImpl instance) {
    // The null check comes first, so no provider is touched for a null reference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before the subclass fields, so the base part of the presenter
    // is complete first.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection rather than once in the constructor.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<VehicleSetupDoneViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleSetupDoneView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new VehicleSetupDoneViewPresenterImpl_MembersInjector(supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
