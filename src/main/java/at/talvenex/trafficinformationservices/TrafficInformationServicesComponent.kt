/*
 * Declares the Dagger graph for the traffic information services feature. Dagger generates
 * DaggerTrafficInformationServicesComponent from it, and
 * TrafficInformationServicesInterface.buildWith builds that class from a
 * TrafficInformationServicesModule wrapping the host's TrafficInformationServicesConfig. The
 * getters hand config objects to code that pulls them directly. The inject overloads fill the
 * injected members of the listed presenters, controllers, engine and dialog fragment. Because the
 * module only returns the config's fields, every getter call and every injection receives the same
 * instances the host passed in.
 */
package at.talvenex.trafficinformationservices

import android.content.Context

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenterImpl
import at.talvenex.trafficinformationservices.alarm.AlarmPresenter
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.TrafficAlertMapHeaderViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.TrafficAlertPrivateTransportController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.TrafficAlertPublicTransportController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection.PublicTransportConnectionViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch.PublicTransportTripsSearchViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view.TrafficAlertEventsViewController
import at.talvenex.trafficinformationservices.alarm.dialog.AddAlarmDialogFragment
import at.talvenex.trafficinformationservices.alarm.edit.EditMonitoringConfigPresenter
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences
import at.talvenex.trafficinformationservices.auth.TrafficInformationAuthParams

import com.google.gson.Gson

import dagger.Component

/**
 * No scope annotation is declared, so Dagger caches nothing here. Any sharing of instances comes
 * only from the module returning the same stored config fields on each call.
 */
@Component (modules = [TrafficInformationServicesModule::class])
interface TrafficInformationServicesComponent {
    // Each provision method resolves through the module's @Provides method for its return type.
    // For example, getGson ends up returning config.gson.
    fun getGson(): Gson
    fun getPreferences(): TrafficInformationServicePreferences
    fun getDataPersistanceHelper(): DataPersistanceHelper
    fun getContext(): Context
    fun getErrorHandler(): TrafficInformationServicesErrorHandler
    fun getTrafficAlertDetailProvider(): TrafficAlertDetailProvider
    fun getNavigationController(): SharedNavigationController
    fun getSmartRoutingProvider(): SmartRoutingProvider
    fun getMonitoredRouteIntentProvider() : MonitoredRouteIntentProvider
    fun getTrafficInformationAuthParams() : TrafficInformationAuthParams

    // These are members-injection methods, and a listed class has to call one on itself, typically
    // through TrafficInformationServicesInterface.component, before it uses its injected fields.
    // Dagger injects the members of the declared parameter type, so a subclass instance passed
    // here only gets the listed type's members.
    fun inject(alarmConfigurationsViewPresenter : AlarmConfigurationsViewPresenterImpl)
    fun inject(alarmPresenter: AlarmPresenter)
    fun inject(alarmEngine : AlarmEngineImpl)
    fun inject(trafficAlertDetailController : TrafficAlertDetailController)
    fun inject(trafficAlertMapHeaderViewController : TrafficAlertMapHeaderViewController)
    fun inject(trafficAlertPrivateTransportController : TrafficAlertPrivateTransportController)
    fun inject(trafficAlertPublicTransportController : TrafficAlertPublicTransportController)
    fun inject(publicTransportConnectionViewController : PublicTransportConnectionViewController)
    fun inject(publicTransportTripsSearchViewController : PublicTransportTripsSearchViewController)
    fun inject(trafficAlertEventsViewController : TrafficAlertEventsViewController)
    fun inject(addAlarmDialogFragment: AddAlarmDialogFragment)
    fun inject(editMonitoringConfigPresenter : EditMonitoringConfigPresenter)
}
