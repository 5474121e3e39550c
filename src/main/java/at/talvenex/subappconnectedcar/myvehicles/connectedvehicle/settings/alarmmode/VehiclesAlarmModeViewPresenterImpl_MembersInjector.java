/*
 * Writes a VehiclesAlarmModeViewPresenterImpl's dependencies into its fields once the object
 * exists, following Dagger's MembersInjector contract. The supertype injector handles the
 * GenericViewPresenter<StackContainerLayout> part of the object. Two Providers supply the Context
 * and the SharedNavigationController that injectMembers then assigns directly on the presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.shared.stackcontainer.StackContainerLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehiclesAlarmModeViewPresenterImpl_MembersInjector
    implements MembersInjector<VehiclesAlarmModeViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public VehiclesAlarmModeViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(VehiclesAlarmModeViewPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // These direct field writes from another class need applicationContext and
    // navigationController to be non-private in the presenter. get() runs again on every
    // injectMembers call, so each Provider's binding decides whether presenters share an instance.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Static factory with the same effect as the public constructor, taking the three collaborators
   * in the same order.
   */
  public static MembersInjector<VehiclesAlarmModeViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new VehiclesAlarmModeViewPresenterImpl_MembersInjector(
        supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
