/*
 * Holds the route-planning snapshot: the chosen time, result lists and options per transport mode,
 * and scroll information. It is Parcelable, so it can be written to a Parcel and read back.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcelable
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.route.CalculatedRouteResult
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.ScrollInformation
import kotlinx.parcelize.Parcelize

/**
 * In routeResults, a key mapped to a null list is a different value from a mode that has no key at
 * all.
 */
@Parcelize
data class RoutePlanningState(
    val routeTime: TimeSelectionData,
    val routeResults: Map<TransportationMode, List<CalculatedRouteResult>?>,
    val connectionInfo: ScrollInformation?,
    val routeOptions: Map<TransportationMode, RouteOptions>
) : Parcelable
