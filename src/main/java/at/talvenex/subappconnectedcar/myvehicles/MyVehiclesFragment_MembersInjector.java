/*
 * Injector for MyVehiclesFragment that first runs the GenericLayoutFragment injector on the
 * instance and then sets the fragment's application Context and SharedNavigationController fields
 * from providers. The three collaborators are fixed at construction, directly or through create,
 * and each injectMembers call asks each provider for a value again.
 */
package at.talvenex.subappconnectedcar.myvehicles;

import android.content.Context;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyVehiclesFragment_MembersInjector implements MembersInjector<MyVehiclesFragment> {
  private final MembersInjector<GenericLayoutFragment> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public MyVehiclesFragment_MembersInjector(
      MembersInjector<GenericLayoutFragment> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(MyVehiclesFragment instance) {
    // A null fragment fails fast with a NullPointerException, before the supertype injector or
    // either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent class's fields are filled before this class's own, so whatever the parent
    // injector sets is already in place when the two assignments below run.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<MyVehiclesFragment> create(
      MembersInjector<GenericLayoutFragment> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new MyVehiclesFragment_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
