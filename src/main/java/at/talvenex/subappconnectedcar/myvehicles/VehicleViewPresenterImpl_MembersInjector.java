/*
 * Injector for VehicleViewPresenterImpl. It runs the GenericViewPresenter injector for VehicleView
 * on the instance, then sets the presenter's application Context and SharedNavigationController
 * fields from two providers. These collaborators are supplied once at construction, and each call
 * to injectMembers asks both providers for values again.
 */
package at.talvenex.subappconnectedcar.myvehicles;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.VehicleView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleViewPresenterImpl_MembersInjector implements MembersInjector<VehicleViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleView>> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public VehicleViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleView>> supertypeInjector, Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleViewPresenterImpl instance) {
    // Passing null throws a NullPointerException at once, before the supertype injector or either
    // provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's injection runs first, so the GenericViewPresenter fields are set before this
    // presenter's own Context and navigation controller.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory that builds the injector from the same three collaborators the constructor
   * takes.
   */
  public static MembersInjector<VehicleViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleView>> supertypeInjector, Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new VehicleViewPresenterImpl_MembersInjector(supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
