/*
 * Assigns the data source's two injected fields from their providers, setting applicationContext
 * first and then navigationController. injectMembers calls get() on each provider once per data
 * source it injects, and the static setters write the fields directly. Those fields therefore must
 * stay non-private and in this package, and the constructor order is context first, unlike the
 * fragment's injector.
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
public final class TrafficAlertFragment_TrafficListDataSource_MembersInjector implements MembersInjector<TrafficAlertFragment.TrafficListDataSource> {
  // Providers are stored here and read only in injectMembers, once per injected instance.
  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public TrafficAlertFragment_TrafficListDataSource_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  // Static factory taking the providers in the same order as the constructor.
  public static MembersInjector<TrafficAlertFragment.TrafficListDataSource> create(
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new TrafficAlertFragment_TrafficListDataSource_MembersInjector(applicationContextProvider, navigationControllerProvider);
  }

  @Override
  public void injectMembers(TrafficAlertFragment.TrafficListDataSource instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectApplicationContext(TrafficAlertFragment.TrafficListDataSource instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectNavigationController(
      TrafficAlertFragment.TrafficListDataSource instance,
      SharedNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
