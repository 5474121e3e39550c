package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationItem
import at.talvenex.smr.util.Optional
import at.talvenex.smr.util.logger.logd
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Does nothing but log when the mode is not in the list or is COMPARISON.
 */
internal suspend fun RoutePlanningBottomSheetViewModel.calculateRouteForMode(
    routeTransportationModes: List<RouteTransportationItem>,
    mode: TransportationMode,
    waypoints: List<Waypoint>
) {
    // If the mode is active and it's not the comparison mode, load it
    if (routeTransportationModes.indexOfFirst { it.mode == mode } >= 0
        && mode != TransportationMode.COMPARISON) {
        setLoadingStatesForTransportationModes(setOf(mode))

        // For public transport, clear out the previous connections
        if (mode == TransportationMode.PUBLIC_TRANSPORT) {
            mutableConnectionsLiveData.value = Optional(null)
        }

        // Check if it's a future time for which we should request routes
        val routeDepartureTime =
            if (this.routeTimeInfo.value?.time?.isAfter(ZonedDateTime.now()) == true) {
                // convert to UTC for network call
                this.routeTimeInfo.value?.time?.withZoneSameInstant(ZoneId.of("UTC"))?.toInstant()
            } else {
                // A past or missing time becomes now for arrival mode. Otherwise the time info is
                // reset and no time is sent.
                if (this.routeTimeInfo.value?.mode == RouteTimeMode.ARRIVAL) {
                    // a past arrival time is replaced by now
                    ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC")).toInstant()
                } else {
                    // routeDepartureTime is null on this path, so both time arguments below are
                    // null.
                    resetRouteTimeInfo()
                    null
                }
            }

        // public transport only routes between the first and the last waypoint
        val searchItems = if (mode == TransportationMode.PUBLIC_TRANSPORT) {
            // first() and last() throw on an empty list. A single waypoint is sent twice.
            waypoints.let { listOf(it.first(), it.last()) }
        } else {
            waypoints
        }

        // remember the current route options for this mode
        routeOptionsRepository.getOptionsForTransportationMode(mode)?.value?.let {
            lastUsedRouteOptions[mode] = it
        }

        // Try to  load a route for the given waypoints and mode
        val calculatedRouteResult = routeManager.calculateRoute(
            mode,
            searchItems,
            if (routeTimeInfo.value?.mode == RouteTimeMode.DEPARTURE) {
                // The same instant goes out as a departure or an arrival time, depending on
                // routeTimeInfo's mode.
                routeDepartureTime
            } else {
                null
            },
            if (routeTimeInfo.value?.mode == RouteTimeMode.ARRIVAL) {
                routeDepartureTime
            } else {
                null
            }
        )

        if (mode == TransportationMode.PUBLIC_TRANSPORT) {
            // Connections are kept in the field and also published.
            internalConnectionsData = calculatedRouteResult.connections
            mutableConnectionsLiveData.value = Optional(internalConnectionsData)
        }
        setRoutesForTransportationMode(mode, calculatedRouteResult.calculatedRouteResults)
    }
    // Also logged when the mode was skipped.
    logd("fetched routes for $mode")
}
