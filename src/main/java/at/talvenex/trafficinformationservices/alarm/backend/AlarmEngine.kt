package at.talvenex.trafficinformationservices.alarm.backend

import android.location.Location

import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTrip
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.ChannelMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DayMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.NotificationMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.ValidityPeriodGsonResponse
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

interface AlarmEngine {
    fun register(callback: AlarmEngineCallback)

    fun unregister(callback: AlarmEngineCallback)

    fun sendUserLocation(location: Location)

    fun addMonitoredRouteByResolvingTimestamps(
        monitoredRoute: MonitoredRoute,
        callback: AddRouteAlertConfigCallback
    )

    fun addMonitoredRoute(monitoredRoute: MonitoredRoute, callback: AddRouteAlertConfigCallback)

    /**
     * favoriteRoutes may be null.
     */
    fun addTrafficAlertConfigFromDashboardResponse(alertConfigs: List<TrafficRouteAlertDTO>?, favoriteRoutes: List<GsonUserResponse.TalvenexDirectionGson>?)

    fun getMonitoredRoutes(): List<MonitoredRoute>

    /**
     * Null means no route with this id is returned.
     */
    fun getMonitoredRoute(id: String?): MonitoredRoute?

    fun isMonitoredRoute(jobId: String): Boolean

    fun updateMonitoredRoute(monitoredRoute: MonitoredRoute?)

    fun deleteMonitorings(jobID: String?)

    fun requestMonitoredRoutesUpdate(callback: ContentModifiedCallback?)
    /**
     * This method is going to save a [MonitoredRoute] in the memory to be used to pre-fil
     * some data in the views. This route will last in memory until the app is restarted.
     *
     * @param route route model to keep in memory
     */
    fun setNewSelectedMonitoredRouteCache(route: MonitoredRoute?)

    /**
     * Returns a [MonitoredRoute] that is stored in the memory to be used on the Views.
     * This route is edited usually on the editing form to be persisted again.
     *
     * @return route model stored in the memory
     */
    fun getNewSelectedMonitoredRouteFromCache(): MonitoredRoute?

    fun requestTrafficInformation(monitoredRoute: MonitoredRoute?)

    /**
     * Sets the callback that receives the traffic situation in relation to a [MonitoredRoute].
     *
     * @param callback
     */
    fun setTrafficInformationForMonitoredRouteCallback(callback: MonitoredRouteEventsCallback?)

    /**
     * Sets the traffic corridor base object
     * @param base
     */
    fun setCachedTrafficLosV2Base(base: TrafficLosV2Base)

    /**
     * Retrieves the traffic corridor base object from the engine
     * Returns null if there's no object
     */
    fun getCachedTrafficLosV2Base(): TrafficLosV2Base?

    /**
     * Fetches traffic event object by id and returns it if present in the cached base object otherwise it will return null
     * @param eventId
     */
    fun getTrafficEvent(eventId: String): TrafficEvent?

    fun fetchTrafficAlertMonitoringOptions(identifier: String)

    /**
     * fetchTrafficAlertMonitoringOptions above returns nothing, and MonitoringOptionsCallback
     * echoes its identifier. This update instead reports through the callback passed here.
     */
    fun updateTrafficAlertMonitoringOptions(callback: ContentModifiedCallback?)

    fun getMonitoringConfigChannelValues(): List<ChannelMonitoringOption>

    fun getMonitoringConfigDayValues(): List<DayMonitoringOption>

    fun getMonitoringConfigNotificationDurationValues(): List<NotificationMonitoringOption>

    fun getMonitoringConfigChannel(value: String?): ChannelMonitoringOption?

    fun getMonitoringConfigDay(value: String?): DayMonitoringOption?

    fun getMonitoringConfigNotificationDuration(value: String?): NotificationMonitoringOption?

    /**
     * The parameter type accepts null.
     */
    fun setChangeSnoozeStateCallback(callback: ChangeSnoozeStateCallback?)

    /**
     * setSnooze is the target state, not a flip of the current one.
     */
    fun toggleSnoozeState(notificationId: String?, setSnooze: Boolean)

    /**
     * Returns nothing. DeleteMonitoringConfigurationsCallback hands back requestIdentifier
     * together with a jobId on both success and error.
     */
    fun deleteMonitoringConfigurations(
        requestIdentifier: String,
        resourceIds: List<MonitoringConfig>?,
        routeId: String
    )

    /**
     * This method and fetchConnectionTripsSearch return nothing. ConnectionDetailCallback and
     * FetchTripsSearchCallback hand back the same identifier with each success or error.
     */
    fun fetchConnectionDetail(identifier: String)

    fun fetchConnectionTripsSearch(identifier: String)

    /**
     * Marker interface with no methods. register and unregister take this type, so any of the
     * sub-interfaces below can be registered through the same pair of calls.
     */
    interface AlarmEngineCallback

    interface MonitoredRouteEventsCallback {
        /**
         * The success payload type is nested in AlarmEngineImpl, so this interface depends on that
         * class.
         */
        fun onSuccess(corridorRequestCallbackData: AlarmEngineImpl.CorridorRequestCallbackData?)
        fun onError(cause: Throwable?)
    }

    interface ChangeSnoozeStateCallback {
        fun onSuccess(notificationId: String?, isSnoozed: Boolean)
        /**
         * requestedSnoozeValue is the state that was asked for, which need not be the current one
         * after a failure.
         */
        fun onError(notificationId: String?, throwable: Throwable?, requestedSnoozeValue: Boolean)
    }

    interface DeleteMonitoringConfigurationsCallback : AlarmEngineCallback {
        fun onDeleteMonitoringConfigurationsSuccess(requestIdentifier: String, jobId: String)
        fun onDeleteMonitoringConfigurationsError(requestIdentifier: String, jobId: String, throwable: Throwable?)
    }

    interface MonitoringOptionsCallback : AlarmEngineCallback {
        fun onFetchMonitoringOptionsSuccess(identifier: String, data: MonitoringOptions)
        fun onFetchMonitoringOptionsError(identifier: String, e: TrafficInformationServicesException?)
    }

    interface ConnectionDetailCallback : AlarmEngineCallback {
        fun onFetchConnectionDetailSuccess(identifier: String, data: ConnectionDetail)
        fun onFetchConnectionDetailError(identifier: String, e: TrafficInformationServicesException?)
    }

    interface FetchTripsSearchCallback : AlarmEngineCallback {
        fun onFetchTripsSearchSuccess(identifier: String, data: List<ConnectionDetailTrip>)
        fun onFetchTripsSearchError(identifier: String, e: TrafficInformationServicesException?)
    }

    fun getValidityPeriod(notificationId: String, callback: ValidityPeriodCallback)

    interface ValidityPeriodCallback {
        fun onSuccess(validityPeriodGsonResponse: ValidityPeriodGsonResponse?)
        // No cause is passed, so a listener cannot tell one failure from another.
        fun onError()
    }
}
