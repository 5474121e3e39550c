/*
 * After the server confirms a deletion, this removes the route with routeIdentifier from
 * AlarmEngineImpl's shared list by copying, swapping and persisting. It then tells each
 * DeleteMonitoredRouteCallback observer. The response body is not inspected.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.core.networking.apiclients.msg.SoloMsgStatusResponse
import at.talvenex.trafficinformationservices.alarm.backend.callback.DeleteMonitoredRouteCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class DeleteMonitoringsRequestCallback(private val routeIdentifier: String) : Callback<SoloMsgStatusResponse> {

    override fun success(soloMsgStatusResponse: SoloMsgStatusResponse?, response: Response) {
        // Remove from persistent database
        val monitoredRoutes = ArrayList<MonitoredRoute>()
        monitoredRoutes.addAll(AlarmEngineImpl.mMonitoredRoutes)

        val monitoredRouteToRemove = monitoredRoutes.firstOrNull { it.identifier == routeIdentifier }
        // With no matching route the list and storage stay untouched, yet observers still get
        // onDeleteSuccess.
        if (monitoredRouteToRemove != null) {
            monitoredRoutes.remove(monitoredRouteToRemove)
            // Persist
            AlarmEngineImpl.mMonitoredRoutes = monitoredRoutes
            AlarmEngineImpl.persistMonitoredRoutes()
        }

        // Notify client
        AlarmEngineImpl.observers.forEach { callback ->
            if (callback is DeleteMonitoredRouteCallback) {
                callback.onDeleteSuccess()
            }
        }
    }

    /**
     * On failure no local state changes; only observers are told.
     */
    override fun failure(error: RetrofitError) {
        AlarmEngineImpl.observers.forEach { callback ->
            if (callback is DeleteMonitoredRouteCallback) {
                callback.onDeleteError(error)
            }
        }
    }
}
