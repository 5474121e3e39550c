/*
 * Drives the alarm detail screen: it loads detail data through an AlarmDetailLoader, then turns a
 * TrafficAlertConfigPostBodyDTO into a MonitoringConfig attached to a MonitoredRoute, and submits
 * that route to AlarmEngineImpl as a new or updated route. onEnter registers the controller with
 * both the engine and the loader, and onExit unregisters it, so calls should come in that pairing.
 * Load outcomes arrive in onLoadDataSuccess and onLoadDataError. Engine outcomes arrive either in
 * a per-call callback (add) or in this class's own RouteAlertConfigEditCallback overrides
 * (update). Every UI effect goes through a weakly held AlarmPresenter.
 */
package at.talvenex.trafficinformationservices.alarm

import at.talvenex.core.models.msgcore.Polyline
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.callback.RouteAlertConfigEditCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficAlertConfigPostBodyDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailLoader
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailLoaderImpl
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailResponse
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils

import com.google.android.gms.maps.model.LatLng

import java.lang.ref.WeakReference

class AlarmController(private val routeIdentifier: String?,
                      presenter: AlarmPresenter,
                      private val errorHandler: TrafficInformationServicesErrorHandler)
    : AlarmDetailLoader.LoadDataCallback, RouteAlertConfigEditCallback {


    /**
     * Held weakly so this controller does not keep the presenter alive; once it is collected,
     * every presenterRef.get()?. call below silently does nothing.
     */
    private val presenterRef: WeakReference<AlarmPresenter> =
        WeakReference(presenter)

    private val alarmDetailLoader: AlarmDetailLoader = AlarmDetailLoaderImpl()

    /**
     * Registration must come before fetchData, so load results have a receiver.
     */
    fun onEnter() {
        AlarmEngineImpl.register(this)
        alarmDetailLoader.register(this)
        alarmDetailLoader.onEnter()
    }

    /**
     * The loading view is shown first; onLoadDataSuccess or onLoadDataError later replaces it with
     * content or an error.
     */
    fun fetchData(reconstructionContext: String) {
        presenterRef.get()?.showLoadingView()
        alarmDetailLoader.fetchData(reconstructionContext)
    }

    fun addMonitoredRoute(configPostBody: TrafficAlertConfigPostBodyDTO) {
        val monitoringConfig = MonitoringConfig()
        monitoringConfig.monitoringConfigDay = configPostBody.dayMonitoringOption
        monitoringConfig.monitoringConfigChannel = configPostBody.channelMonitoringOption
        monitoringConfig.monitoringConfigNotificationMode = configPostBody.notificationModeMonitoringOption
        // A null transportation type is stored as "PRIVATE", but the branch below tests the raw
        // DTO value, so null also takes the non-PUBLIC path.
        monitoringConfig.transportation = configPostBody.transportationType ?: "PRIVATE"

        // PUBLIC routes take start and end times from the connection, and the notification time is
        // derived from the trip start plus the chosen time. Other routes use the chosen time
        // itself as the start.
        if (configPostBody.transportationType == "PUBLIC") {
            monitoringConfig.reconstructionContext = configPostBody.reconstructionContext

            configPostBody.connectionDetail?.let {
                monitoringConfig.startTime = it.tripStartTime
                monitoringConfig.endTime = it.tripEndTime
                monitoringConfig.notificationTime = AlarmUtils.notificationTimeString(it.tripStartTime, configPostBody.time)
            }
        } else {
            monitoringConfig.startTime = configPostBody.time
        }

        monitoringConfig.onceDay = configPostBody.onceDate

        // If the DTO has no monitoredRoute, the config is built but nothing is attached or
        // submitted.
        configPostBody.monitoredRoute?.addMonitoringConfiguration(monitoringConfig)

        // Route points supplied with the DTO take precedence over points rebuilt from the
        // connection's legs.
        configPostBody.connectionDetail?.let {
            configPostBody.monitoredRoute?.distance = it.distance.toDouble()
            configPostBody.monitoredRoute?.driveDurationInSeconds = it.duration
            if (configPostBody.monitoredRoute?.polylinePoints != null) {
                // The !! cannot fail here, because the null check on the line above passed.
                configPostBody.monitoredRoute?.polyline = Polyline(configPostBody.monitoredRoute?.polylinePoints!!)
            } else {
                configPostBody.monitoredRoute?.polyline = connectionPolyline(it)
            }
        }

        configPostBody.monitoredRoute?.let{
            addMonitoredRoute(it, configPostBody.transportationType)
        }
    }

    /**
     * Adds carry their own callback: on success, navigation returns to the root and then opens the
     * new route if an identifier came back. Either way the loading dialog is dismissed.
     */
    fun addMonitoredRoute(monitoredRoute: MonitoredRoute, transportationType: String?) {
        val callback = object: AddRouteAlertConfigCallback {
            override fun onSuccess(monitoredRouteIdentifier: String?) {
                presenterRef.get()?.dismissLoadingDialog()
                presenterRef.get()?.popBackStackToRoot()
                monitoredRouteIdentifier?.let {
                    presenterRef.get()?.navigateToMonitoredRoute(it)
                }
            }

            override fun onError(error: Throwable?) {
                presenterRef.get()?.dismissLoadingDialog()
                presenterRef.get()?.showMonitoredRouteError()
            }
        }
        // Pending new-alarm configurations are cleared before the request starts, not after it
        // succeeds, so a failed add does not restore them.
        presenterRef.get()?.resetNewAlarmConfigurations()
        presenterRef.get()?.showNewRouteLoadingDialog()
        // Only "PUBLIC" uses the plain add. Every other value, including null, goes through the
        // variant that resolves timestamps first.
        when(transportationType) {
            "PUBLIC" -> AlarmEngineImpl.addMonitoredRoute(monitoredRoute, callback)
            else -> AlarmEngineImpl.addMonitoredRouteByResolvingTimestamps(monitoredRoute, callback)
        }
    }

    fun updateMonitoredRouteWithNewConfiguration(configPostBody: TrafficAlertConfigPostBodyDTO) {
        val monitoringConfig = MonitoringConfig()
        monitoringConfig.monitoringConfigDay = configPostBody.dayMonitoringOption
        monitoringConfig.monitoringConfigChannel = configPostBody.channelMonitoringOption
        monitoringConfig.monitoringConfigNotificationMode = configPostBody.notificationModeMonitoringOption
        monitoringConfig.transportation = configPostBody.transportationType ?: "PRIVATE"
        // Unlike addMonitoredRoute, the reconstruction context is copied for every transportation
        // type, not only PUBLIC.
        monitoringConfig.reconstructionContext = configPostBody.reconstructionContext

        if (configPostBody.transportationType == "PUBLIC") {
            configPostBody.connectionDetail?.let {
                monitoringConfig.startTime = it.tripStartTime
                monitoringConfig.endTime = it.tripEndTime
                monitoringConfig.notificationTime = AlarmUtils.notificationTimeString(it.tripStartTime, configPostBody.time)
            }
        } else {
            monitoringConfig.startTime = configPostBody.time
        }

        monitoringConfig.onceDay = configPostBody.onceDate

        configPostBody.monitoredRoute?.addMonitoringConfiguration(monitoringConfig)

        configPostBody.monitoredRoute?.let{
            updateMonitoredRoute(it, configPostBody.transportationType)
        }
    }

    /**
     * No callback is passed here; the outcome is handled by the onSuccess and onError overrides
     * below, which make up this controller's RouteAlertConfigEditCallback registered in onEnter.
     */
    fun updateMonitoredRoute(monitoredRoute: MonitoredRoute, transportationType: String?) {
        presenterRef.get()?.resetNewAlarmConfigurations()
        presenterRef.get()?.showNewRouteLoadingDialog()
        when(transportationType) {
            "PUBLIC" -> AlarmEngineImpl.continueUpdatingMonitoredRouteAfterResolvingTimestamps(monitoredRoute)
            else -> AlarmEngineImpl.updateMonitoredRoute(monitoredRoute)
        }
    }

    /**
     * Same UI sequence as the add callback, but the identifier is read from the returned route.
     */
    override fun onSuccess(monitoredRoute: MonitoredRoute?) {
        presenterRef.get()?.dismissLoadingDialog()
        presenterRef.get()?.popBackStackToRoot()
        monitoredRoute?.identifier?.let {
            presenterRef.get()?.navigateToMonitoredRoute(it)
        }
    }

    override fun onError(error: Throwable?) {
        presenterRef.get()?.dismissLoadingDialog()
        presenterRef.get()?.showMonitoredRouteError()
    }

    /**
     * Undoes onEnter so that neither the engine nor the loader keeps delivering results to this
     * controller.
     */
    fun onExit() {
        AlarmEngineImpl.unregister(this)
        alarmDetailLoader.unregister(this)
        alarmDetailLoader.onExit()
    }

    /**
     * Concatenates the raw points of all legs in leg order into one Polyline, using index 0 as
     * latitude and index 1 as longitude. Points with fewer than two values and legs without a
     * polyline are skipped, e.g. a leg with [[48.2, 16.3], [48.3]] adds only one LatLng.
     */
    private fun connectionPolyline(connection: ConnectionDetail): Polyline {
        val locations: MutableList<LatLng> = ArrayList()
        for (leg in connection.legs) {
            leg.polyline?.let { polyline ->
                polyline.rawPoints?.let { rawPoints ->
                    for (point in rawPoints) {
                        if (point.size >= 2) {
                            locations.add(
                                LatLng(point[0], point[1])
                            )
                        }
                    }
                }
            }
        }
        return Polyline(locations)
    }

    private fun showContentView() {
        presenterRef.get()?.showContentView()
    }

    private fun animateMapViewCamera() {
        presenterRef.get()?.animateMapViewCamera()
    }

    /**
     * Hides the loading view before showing the error view and message. A null message is passed
     * on unchanged.
     */
    private fun showError(customMessage: String?) {
        presenterRef.get()?.setMonitoringOptionsLoadingViewVisibility(false)
        presenterRef.get()?.setMonitoringOptionsErrorViewVisibility(true)
        presenterRef.get()?.showMonitoringOptionsError(customMessage)
    }

    /**
     * A missing monitoringOptions or a missing connectionDetail is each turned into an internal
     * error and routed through errorHandler before being shown.
     */
    override fun onLoadDataSuccess(reconstructionContext: String, alarmDetailResponse: AlarmDetailResponse) {
        alarmDetailResponse.monitoringOptions?.let { monitoringOptions ->
            routeIdentifier?.let {
                val monitoredRoute = AlarmEngineImpl.getMonitoredRoute(it)
                // If the route is already monitored with a PRIVATE config and the new options are
                // PRIVATE too, the screen reports the existing route and returns early, so no
                // content is shown.
                if (AlarmEngineImpl.isMonitoredRoute(it)) {

                    val monitoredRouteConfiguration = monitoredRoute?.monitoringConfigurations?.firstOrNull { config -> config.transportation == "PRIVATE"}

                    if (monitoredRouteConfiguration != null && monitoringOptions.transportationType == "PRIVATE") {
                        presenterRef.get()?.showPrivateMonitoredRouteExists(it)
                        return
                    }
                }
            }

            alarmDetailResponse.connectionDetail?.let {
                // Options and connection detail are stored on the presenter before the matching
                // views are refreshed, and the content view is shown before the camera animates.
                presenterRef.get()?.setMonitoringOptions(monitoringOptions)
                presenterRef.get()?.updateMonitoringOptionsView()

                presenterRef.get()?.setConnectionDetail(it)
                presenterRef.get()?.updateConnectionDetailMapView()

                presenterRef.get()?.updateConnectionDetailView()
                showContentView()
                animateMapViewCamera()
            } ?: run {
                showError(errorHandler.handleException(TrafficInformationServicesException(message = "Unexpected error while loading connection detail", errorType = "ERROR_TYPE_INTERNAL")).localizedMessage)
            }
        } ?: run {
            showError(errorHandler.handleException(TrafficInformationServicesException(message = "Unexpected error while loading monitoring options", errorType = "ERROR_TYPE_INTERNAL")).localizedMessage)
        }
    }

    override fun onLoadDataError(reconstructionContext: String,
                                 tripPlanningException: TrafficInformationServicesException?) {
        // Null, empty or blank messages all become showError(null); e.g. a message of "  " yields
        // null rather than whitespace.
        tripPlanningException?.localizedMessage?.let {
            if (it.isNotBlank()) {
                showError(tripPlanningException.localizedMessage)
            } else {
                showError(null)
            }
        } ?: run {
            showError(null)
        }
    }
}
