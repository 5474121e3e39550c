/*
 * Dagger injector that completes a VehicleSetupTermsViewPresenterImpl after construction. It
 * delegates the inherited GenericViewPresenter fields to the supertype injector, then writes
 * applicationContext and navigationController from their providers, in that order. The constructor
 * only stores the three dependencies, and create returns a new injector built from them.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSetupTermsViewPresenterImpl_MembersInjector implements MembersInjector<VehicleSetupTermsViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleSetupTermsView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public VehicleSetupTermsViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleSetupTermsView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleSetupTermsViewPresenterImpl instance) {
    // A null instance fails immediately with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before the two direct field assignments.
    supertypeInjector.injectMembers(instance);
    // Providers are queried on each injectMembers call, not cached by this injector.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<VehicleSetupTermsViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleSetupTermsView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new VehicleSetupTermsViewPresenterImpl_MembersInjector(supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
