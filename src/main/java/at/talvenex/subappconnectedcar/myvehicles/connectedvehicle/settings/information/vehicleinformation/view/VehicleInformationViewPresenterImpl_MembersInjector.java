/*
 * Assigns a VehicleInformationViewPresenterImpl's Context and SharedNavigationController after
 * construction, following the Dagger MembersInjector contract. Like the other presenter injectors,
 * it first runs the injector for its GenericViewPresenter<StackContainerLayout> superclass. It
 * then copies one value from each stored Provider into the presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.shared.stackcontainer.StackContainerLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleInformationViewPresenterImpl_MembersInjector
    implements MembersInjector<VehicleInformationViewPresenterImpl> {
  /**
   * Handles the superclass fields; calling it first means the superclass part is filled before
   * applicationContext and navigationController are set.
   */
  private final MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public VehicleInformationViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleInformationViewPresenterImpl instance) {
    // Null target throws NullPointerException immediately; no Provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() runs on every injection, so whether presenters share an instance depends on how each
    // Provider is bound.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Builds the injector exactly as the public constructor does, from the same three collaborators.
   */
  public static MembersInjector<VehicleInformationViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new VehicleInformationViewPresenterImpl_MembersInjector(
        supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
