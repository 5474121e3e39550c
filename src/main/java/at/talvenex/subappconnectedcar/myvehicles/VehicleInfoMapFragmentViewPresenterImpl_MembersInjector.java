/*
 * Injector for VehicleInfoMapFragmentViewPresenterImpl. It first hands the instance to the
 * injector for its GenericViewPresenter parent, then assigns the presenter's application Context
 * and SharedNavigationController fields from the providers held here. The supertype injector and
 * both providers are fixed when the injector is built, and every injectMembers call fetches fresh
 * values from the providers.
 */
package at.talvenex.subappconnectedcar.myvehicles;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleInfoMapFragmentViewPresenterImpl_MembersInjector implements MembersInjector<VehicleInfoMapFragmentViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleInfoMapFragmentView>> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public VehicleInfoMapFragmentViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleInfoMapFragmentView>> supertypeInjector, Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleInfoMapFragmentViewPresenterImpl instance) {
    // A null presenter is rejected with a NullPointerException, so no injector or provider is
    // invoked for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent-level fields are injected first, so the presenter's own two fields are assigned only
    // after the GenericViewPresenter part is complete.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory that takes the same three arguments as the constructor and returns a new
   * injector.
   */
  public static MembersInjector<VehicleInfoMapFragmentViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleInfoMapFragmentView>> supertypeInjector, Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new VehicleInfoMapFragmentViewPresenterImpl_MembersInjector(supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
