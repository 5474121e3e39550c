/*
 * Sets the two injected fields of TrafficAlertRouteSelectionViewPresenter from providers. The
 * constructor and create keep the providers. injectMembers asks each provider for a value and
 * writes it through the static helpers, which can also be called on their own.
 */
package at.talvenex.subapptraffic.trafficalert.createroute;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficAlertRouteSelectionViewPresenter_MembersInjector implements MembersInjector<TrafficAlertRouteSelectionViewPresenter> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TrafficAlertRouteSelectionViewPresenter_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<TrafficAlertRouteSelectionViewPresenter> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TrafficAlertRouteSelectionViewPresenter_MembersInjector(mApplicationContextProvider, mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(TrafficAlertRouteSelectionViewPresenter instance) {
    // Each provider is queried on every injection, so whether instances are shared depends on the
    // provider. The fields are written directly, so they must be visible within this package.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMApplicationContext(TrafficAlertRouteSelectionViewPresenter instance,
      Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMNavigationController(TrafficAlertRouteSelectionViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
