/*
 * Fills the injectable fields of a CarHealthViewPresenter. injectMembers first runs the injector
 * for the GenericViewPresenter supertype, then assigns the navigation controller and the
 * application context taken from their providers. Instances come from either the constructor or
 * the static create method, which take the same three dependencies in the same order.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CarHealthViewPresenter_MembersInjector implements MembersInjector<CarHealthViewPresenter> {
  private final MembersInjector<GenericViewPresenter<CarHealthView>> supertypeInjector;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  public CarHealthViewPresenter_MembersInjector(
      MembersInjector<GenericViewPresenter<CarHealthView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  @Override
  public void injectMembers(CarHealthViewPresenter instance) {
    // A null target is rejected before the supertype injector or either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own two fields, so the base part of the
    // presenter is complete first.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again; whether this yields a shared or a fresh instance
    // depends on how the provider is bound.
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mApplicationContext = mApplicationContextProvider.get();
  }

  public static MembersInjector<CarHealthViewPresenter> create(
      MembersInjector<GenericViewPresenter<CarHealthView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    return new CarHealthViewPresenter_MembersInjector(supertypeInjector, mNavigationControllerProvider, mApplicationContextProvider);
  }
}
