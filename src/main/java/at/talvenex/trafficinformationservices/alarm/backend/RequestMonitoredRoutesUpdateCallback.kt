/*
 * On a successful route-alert update, rebuilds AlarmEngineImpl's monitored routes from the
 * response and the current direction favorites, persists them and reports success. On failure it
 * only forwards the error.
 */
package at.talvenex.trafficinformationservices.alarm.backend

import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.DirectionFavorite
import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertConfigDTO
import com.zalroto.common.log.Log
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Network callback for updating the monitored routes
 */
internal class RequestMonitoredRoutesUpdateCallback(private val callback: ContentModifiedCallback?) :
    Callback<TrafficRouteAlertConfigDTO> {
    override fun success(responseDto: TrafficRouteAlertConfigDTO?, response: Response?) {
        Log.d(this, "successful route alert response")
        val directionFavorites: List<DirectionFavorite> = FavoriteManagerImpl.getInstance().directionFavorites
        // The parsed list replaces the previous routes outright; a null response passes null
        // configs to the parser.
        AlarmEngineImpl.mMonitoredRoutes =
            AlarmEngineImpl.parseMonitoredRoutes(responseDto?.routeAlertConfigs, directionFavorites)
        // A null parse result becomes an empty list, so a non-null list is what gets persisted.
        if (AlarmEngineImpl.mMonitoredRoutes == null) {
            AlarmEngineImpl.mMonitoredRoutes = ArrayList()
        }

        AlarmEngineImpl.persistMonitoredRoutes()
        callback?.success(true)
    }

    override fun failure(error: RetrofitError?) {
        Log.d(this, "FAILED route alert response")
        callback?.failure(error)
    }
}
