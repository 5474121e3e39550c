/*
 * Assigns the fragment's two injected fields from their providers, setting navigationController
 * first and then applicationContext. injectMembers calls get() on each provider once per fragment
 * it injects. The static setters write the fields directly, so those fields must stay non-private
 * and in this package.
 */
package at.talvenex.subapptraffic.trafficalert;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrafficAlertFragment_MembersInjector implements MembersInjector<TrafficAlertFragment> {
  // Providers are stored here and read only in injectMembers, once per injected instance.
  private final Provider<SharedNavigationController> navigationControllerProvider;

  private final Provider<Context> applicationContextProvider;

  public TrafficAlertFragment_MembersInjector(
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  // Static factory taking the providers in the same order as the constructor.
  public static MembersInjector<TrafficAlertFragment> create(
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    return new TrafficAlertFragment_MembersInjector(navigationControllerProvider, applicationContextProvider);
  }

  @Override
  public void injectMembers(TrafficAlertFragment instance) {
    // Each value comes from a fresh get() call, so what the fragment receives depends on how each
    // provider is bound.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectNavigationController(TrafficAlertFragment instance,
      SharedNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectApplicationContext(TrafficAlertFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
