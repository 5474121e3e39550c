/*
 * Wraps the connected-car backend as a single object: it stores the selected vehicle in
 * preferences, sends alarm-mode changes and fetches dashboard widgets through a Retrofit service.
 * Alarm-mode results fan out to registered observers, while each widget fetch reports to its own
 * completion handler after the response is mapped off the main thread. The injected fields are
 * filled in the initializer, so every public method relies on that initializer having run, which
 * Kotlin guarantees on first access to the object.
 */
package at.talvenex.subappconnectedcar.backend.vehicle

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.SmartConnectBackend
import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.trip.TripMapper
import at.talvenex.subappconnectedcar.backend.trip.routepolyline.PolylineConverterImpl
import at.talvenex.subappconnectedcar.backend.vehicle.dto.alarmmode.VehicleAlarmModePostData
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.DashboardWidgetMapper
import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.dto.DashboardConnectedCarWidgetResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.DtcMapper
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationMapper
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Default implementation, not accessible directly, use [ConnectedVehicleEngine] to access it.
 */
object ConnectedVehicleEngineImpl : ConnectedVehicleEngine {

    @Inject
    lateinit var dtoDispatcher: Dispatcher

    @Inject
    lateinit var preferences: ConnectedCarPreferences


    private val service: ConnectedVehicleService
    /**
     * Registered listeners; register keeps each at most once, and alarm-mode results reach only
     * those that also implement AlarmModeCallback.
     */
    private val observers = ArrayList<ConnectedVehicleEngineCallback>()
    private val dashboardWidgetMappper: DashboardWidgetMapper

    init {
        // Injection must come before any use of preferences or dtoDispatcher, since lateinit
        // fields throw until they are set.
        SmartConnectBackend.component.inject(this)
        service = MsgApiClient.getInstance().createService(ConnectedVehicleService::class.java)

        val polylineConverter = PolylineConverterImpl()
        val tripMapper = TripMapper(polylineConverter)
        val deviceInformationMapper = DeviceInformationMapper()
        val dtcMapper = DtcMapper()
        // The widget mapper is built once with its trip, device-information and DtcMapper
        // collaborators and reused for every fetch.
        dashboardWidgetMappper = DashboardWidgetMapper(tripMapper, deviceInformationMapper,dtcMapper)
    }

    override fun setDefaultVehicle(vehicleId: Int?) {
        preferences.setSelectedConnectedVehicle(vehicleId)
    }

    override fun getDefaultVehicle(): Int? = preferences.getSelectedConnectedVehicle()


    override fun enableAlarmMode(vehicleId: Int, enabled: Boolean) {
        val data = VehicleAlarmModePostData(enabled)

        // The request body wraps the flag; on success or failure every AlarmModeCallback observer
        // receives the same vehicleId, so listeners can tell which vehicle the result is for.
        service.enableAlarmMode(vehicleId, DataGsonResponse(data), object : Callback<Any> {
            override fun success(t: Any?, response: Response?) {
                observers.forEach {
                    if (it is AlarmModeCallback) {
                        it.onEnableAlarmModeSuccess(vehicleId, enabled)
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                observers.forEach {
                    if (it is AlarmModeCallback) {
                        it.onEnableAlarmModeFailure(vehicleId, error)
                    }
                }
            }
        })
    }

    fun fetchDashboardConnectedCarWidgetData(completionHandler: DashboardConnectedCarWidgetDataFetchCompletionHandler) {
        service.fetchConnectedCarDashboardWidgets(object :
            Callback<DashboardConnectedCarWidgetResponse> {
            override fun success(
                dashboardConnectedCarWidgetResponse: DashboardConnectedCarWidgetResponse?,
                response: Response
            ) {
                // The response is mapped on Dispatchers.Default and the result is handed to the
                // handler on Dispatchers.Main; a null mapping result calls onFail with a null
                // error, so handlers must accept onFail without a Throwable.
                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Default) {
                        dashboardWidgetMappper.mapVehicleWidgets(dashboardConnectedCarWidgetResponse?.widgets)
                    }?.let { completionHandler.onCompletion(it) } ?: completionHandler.onFail(null)
                }
            }

            // Network or HTTP errors go straight to the handler, without switching dispatchers.
            override fun failure(error: RetrofitError) {
                completionHandler.onFail(error)
            }
        })
    }


    override fun register(callback: ConnectedVehicleEngineCallback) {
        if (!observers.contains(callback)) {
            observers.add(callback)
        }
    }

    override fun unregister(callback: ConnectedVehicleEngineCallback) {
        if (observers.contains(callback)) {
            observers.remove(callback)
        }
    }


}
