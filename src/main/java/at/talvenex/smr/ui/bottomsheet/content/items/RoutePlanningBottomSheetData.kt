/*
 * Holds the state given to the route planning bottom sheet as a Parcelize-generated Parcelable.
 * Every field has a default, so an instance with no arguments is valid. The destinations,
 * transport mode, favorite route and time fields are null unless the caller sets them.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.Parcelize

/**
 * The default configuration allows the COLLAPSED, HALF and FULL snapping points, opens at HALF and
 * does not fit to contents.
 */
@Parcelize
data class RoutePlanningBottomSheetData(
    val destinations: List<RouteSearchButtonData>? = null,
    val transportationMode: TransportationMode? = null,
    val state: RoutePlanningState? = null,
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        setOf(
            SnappingPoint.COLLAPSED,
            SnappingPoint.HALF,
            SnappingPoint.FULL
        ),
        SnappingPoint.HALF,
        fitToContents = false,
        setOf(SnappingPoint.HALF, SnappingPoint.COLLAPSED, SnappingPoint.HIDDEN)
    ),
    val favoriteRoute: FavoriteRoute? = null,
    val favoriteRouteId: String? = null,
    val createReturnRoute: Boolean = false,
    val routeTime: TimeSelectionData? = null,
    val categories: Set<PoiCategory>? = null
) : BottomSheetData() {
    /**
     * ID is the default id, so every instance built without an explicit id uses the key
     * route-planning.
     */
    companion object {
        const val ID = "route-planning"
    }
}
