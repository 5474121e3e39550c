package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.TrafficAlert

/**
 * Build the list of favorite routes to expose by the repository, enriching it with the
 * information about associated traffic alerts.
 *
 * @param routes The unprocessed list of routes
 * @param alerts The list of traffic alerts
 * @return the list of favorite routes
 */
internal suspend fun favoriteRoutesWithTrafficAlerts(
    routes: List<FavoriteRoute>,
    alerts: List<TrafficAlert>,
): List<FavoriteRoute> {
    return routes.map { route ->
        val hasTrafficAlert = alerts.any { alert -> alert.id == route.gis2Id && alert.isEnabled() }
        route.copy(trafficAlert = hasTrafficAlert)
    }
}
