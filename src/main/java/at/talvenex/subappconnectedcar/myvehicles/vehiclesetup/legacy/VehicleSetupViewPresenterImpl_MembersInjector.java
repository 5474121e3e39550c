/*
 * Dagger members injector for VehicleSetupViewPresenterImpl. It runs the superclass injector and
 * then sets the navigation controller and application context fields, calling each provider's
 * get() once per injection. The presenter is built through its id constructor, so these fields
 * stay null until this injector runs on the instance.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSetupViewPresenterImpl_MembersInjector implements
        MembersInjector<VehicleSetupViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleSetupView>> supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<Context> mApplicationContextProvider;

  public VehicleSetupViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleSetupView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  @Override
  public void injectMembers(VehicleSetupViewPresenterImpl instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before the subclass fields, so GenericViewPresenter's own
    // dependencies are in place first.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mApplicationContext = mApplicationContextProvider.get();
  }

  /**
   * Static factory that builds the injector from the superclass injector and the two field
   * providers.
   */
  public static MembersInjector<VehicleSetupViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleSetupView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    return new VehicleSetupViewPresenterImpl_MembersInjector(
        supertypeInjector, mNavigationControllerProvider, mApplicationContextProvider);
  }
}
