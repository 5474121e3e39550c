/*
 * Fills four fields of an existing AlarmPresenter: its navigation controller, application Context,
 * MonitoredRouteIntentProvider and error handler. Each dependency arrives as a Provider stored at
 * construction. injectMembers calls every Provider's get() in a fixed order and passes each value
 * to a matching static inject method that assigns the field directly. The static setters can also
 * be called on their own to set a single field.
 */
package at.talvenex.trafficinformationservices.alarm;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider;
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmPresenter_MembersInjector implements MembersInjector<AlarmPresenter> {
  /**
   * Providers are held rather than values, so no dependency is resolved until injectMembers runs,
   * and each injection resolves them again.
   */
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<MonitoredRouteIntentProvider> monitoredRouteIntentProvider;

  private final Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider;

  public AlarmPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> applicationContextProvider,
      Provider<MonitoredRouteIntentProvider> monitoredRouteIntentProvider,
      Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.monitoredRouteIntentProvider = monitoredRouteIntentProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static MembersInjector<AlarmPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> applicationContextProvider,
      Provider<MonitoredRouteIntentProvider> monitoredRouteIntentProvider,
      Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider) {
    return new AlarmPresenter_MembersInjector(mNavigationControllerProvider, applicationContextProvider, monitoredRouteIntentProvider, errorHandlerProvider);
  }

  @Override
  public void injectMembers(AlarmPresenter instance) {
    // Fields are assigned one after another with no rollback: if a later Provider's get() throws,
    // fields set before it keep their new values while the rest stay as they were.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectMonitoredRouteIntentProvider(instance, monitoredRouteIntentProvider.get());
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  public static void injectMNavigationController(AlarmPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectApplicationContext(AlarmPresenter instance, Context applicationContext) {
    // Assignments skip null checks, so whatever a Provider returns, including null, is written to
    // the field as is.
    instance.applicationContext = applicationContext;
  }

  public static void injectMonitoredRouteIntentProvider(AlarmPresenter instance,
      MonitoredRouteIntentProvider monitoredRouteIntentProvider) {
    instance.monitoredRouteIntentProvider = monitoredRouteIntentProvider;
  }

  public static void injectErrorHandler(AlarmPresenter instance,
      TrafficInformationServicesErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
