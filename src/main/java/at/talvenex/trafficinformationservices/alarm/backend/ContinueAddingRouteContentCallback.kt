/*
 * When the earlier content-modification step reports success, this builds a route alert config
 * from the held route and posts it to the alarm service. The response's gisId is used to look up a
 * favorite. Only a MapDirections favorite yields a new MonitoredRoute, which is appended to
 * AlarmEngineImpl's shared route list, persisted and reported by identifier. Every other outcome
 * ends in callback.onError: a failed earlier step, a failed request, or a favorite of another
 * kind. Because the callback is nullable, results can go unreported.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.poi.map.MapDirections
import at.talvenex.trafficinformationservices.alarm.backend.callback.AddRouteAlertConfigCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteConfigPostBodyDTO

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

internal class ContinueAddingRouteContentCallback(private val route: MonitoredRoute, private val callback: AddRouteAlertConfigCallback?) : ContentModifiedCallback {

    override fun success(contentChanged: Boolean) {
        // Prepare data object for request -> // Make request
        val routeAlertConfigGson = AlarmEngineImpl.createRouteAlertConfigGson(this.route)
        val postBody = TrafficRouteConfigPostBodyDTO(routeAlertConfigGson)
        // The request is asynchronous; both outcomes arrive in the anonymous retrofit Callback
        // below, not in this method's return.
        AlarmEngineImpl.service.createRouteAlertConfig(postBody, object : Callback<TrafficRouteConfigPostBodyDTO> {
            override fun success(gsonResponse: TrafficRouteConfigPostBodyDTO?, response: Response?) {
                // Link the created configuration to the matching favorite route
                val trafficRouteAlertConfig = gsonResponse?.routeAlertConfig
                // If the response or its config is null, a null gisId is passed to the lookup.
                val favorite = FavoriteManagerImpl.getInstance()
                        .getFavorite(trafficRouteAlertConfig?.gisId)
                if(favorite is MapDirections) {
                    val monitoredRoute = MonitoredRoute(favorite, trafficRouteAlertConfig)

                    // Add to our internal list and persist
                    val monitoredRoutesCopy = ArrayList<MonitoredRoute>()
                    // The list is copied, extended and then swapped whole instead of being mutated
                    // in place. Anyone still holding the previous list reference keeps the old
                    // contents.
                    monitoredRoutesCopy.addAll(AlarmEngineImpl.mMonitoredRoutes)
                    monitoredRoutesCopy.add(monitoredRoute)
                    AlarmEngineImpl.mMonitoredRoutes = monitoredRoutesCopy
                    // Persisting runs after the swap so that storage gets the list that now
                    // includes the new route.
                    AlarmEngineImpl.persistMonitoredRoutes()

                    callback?.onSuccess(monitoredRoute.identifier)
                }
                else {
                    // This branch covers both a missing favorite and a favorite that isn't a
                    // MapDirections.
                    callback?.onError(IllegalStateException("could not create monitored route object"))
                }
            }

            override fun failure(error: RetrofitError?) {
                callback?.onError(error)
            }
        })
    }

    /**
     * If the earlier step fails, no request is made at all.
     */
    override fun failure(error: Throwable?) {
        callback?.onError(error)
    }
}
