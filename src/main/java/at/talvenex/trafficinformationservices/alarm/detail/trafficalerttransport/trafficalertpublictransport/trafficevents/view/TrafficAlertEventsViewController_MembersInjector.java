/*
 * Dagger members injector that fills three fields of a TrafficAlertEventsViewController: the
 * application context, the shared navigation controller and the traffic alert detail provider.
 * create and the constructor only store the three providers. injectMembers draws one value from
 * each provider and passes it to the matching static setter, which assigns the field directly. The
 * setters can also be used alone, for example to put a single dependency on an instance built by
 * hand.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficAlertEventsViewController_MembersInjector implements MembersInjector<TrafficAlertEventsViewController> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  private final Provider<TrafficAlertDetailProvider> mTrafficAlertDetailProvider;

  public TrafficAlertEventsViewController_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<TrafficAlertDetailProvider> mTrafficAlertDetailProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.mTrafficAlertDetailProvider = mTrafficAlertDetailProvider;
  }

  public static MembersInjector<TrafficAlertEventsViewController> create(
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<TrafficAlertDetailProvider> mTrafficAlertDetailProvider) {
    return new TrafficAlertEventsViewController_MembersInjector(applicationContextProvider, navigationControllerProvider, mTrafficAlertDetailProvider);
  }

  @Override
  public void injectMembers(TrafficAlertEventsViewController instance) {
    // Values are fetched in the order context, navigation controller, detail provider; a failing
    // provider stops injection before the later fields are set.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
    injectMTrafficAlertDetailProvider(instance, mTrafficAlertDetailProvider.get());
  }

  public static void injectApplicationContext(
      TrafficAlertEventsViewController instance,
      Context applicationContext) {
    // Direct field assignment requires the field to be non-private and reachable from this
    // package.
    instance.applicationContext = applicationContext;
  }

  public static void injectNavigationController(
      TrafficAlertEventsViewController instance,
      SharedNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectMTrafficAlertDetailProvider(
      TrafficAlertEventsViewController instance,
      TrafficAlertDetailProvider mTrafficAlertDetailProvider) {
    // The injected value is a TrafficAlertDetailProvider taken from the Provider, not the Provider
    // wrapper itself.
    instance.mTrafficAlertDetailProvider = mTrafficAlertDetailProvider;
  }
}
