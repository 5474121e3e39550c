package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.talvenex.smr.R
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint.COLLAPSED
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint.FULL
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint.HIDDEN
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.Parcelize

/**
 * Bottom sheet data model for showing a map search result.
 */
abstract class ResultBottomSheetData : BottomSheetData() {
    /**
     * The specific mode of search result.
     */
    abstract val mode: SearchResultMode

    /**
     * Route planning interaction from detail screen
     */
    abstract val routeSearchButtonData: RouteSearchButtonData?

    /**
     * The mandatory search result.
     */
    abstract val searchResult: LocationData

    /**
     * The destinations of the route planning part of this search.
     */
    abstract val destinations: List<RouteSearchButtonData>?

    /**
     * Whether or not a search at the new map position is offered when the map is moved.
     */
    abstract val showSearchHereOnMapMove: Boolean

    /**
     * Whether or not the result is located inside a roadhouse.
     */
    var insideRoadhouse: Boolean = false

    /** Whether or not the detail screen shows the header including the favorite button */
    var showHeader = true

    /**
     * Every result shares this one configuration, whatever its mode, because the mode only changes
     * the button text, the button icon and whether favoriting is offered. It is built once per
     * instance while the base class is constructed, so it cannot depend on values a subclass sets
     * later. The arguments are positional, so their order must match the BottomSheetConfiguration
     * constructor. COLLAPSED is passed on its own and also appears in both of the sets given here,
     * while FULL and HIDDEN each appear in only one of them.
     */
    override val configuration = BottomSheetConfiguration(
        setOf(COLLAPSED, FULL),
        COLLAPSED,
        false,
        setOf(COLLAPSED, HIDDEN),
        emptySet()
    )

    /**
     * Defines the mode of the search result, influencing the bottom sheet design.
     *
     * @param buttonIcon The id of the eventual icon to display
     * @param buttonText The text shown at the primary action button.
     * @param supportsFavoriting Whether or not the bottom sheet shows a header for favoriting.
     */
    abstract class SearchResultMode private constructor(
        @StringRes val buttonText: Int,
        val supportsFavoriting: Boolean = true,
        @DrawableRes val buttonIcon: Int? = null
    ) : Parcelable {

        /**
         * The default use case of the search result.
         */
        @Parcelize
        object Default : SearchResultMode(
            R.string.result_detail_route_button,
            buttonIcon = R.drawable.ic_route_black_primary
        )

        /**
         * Search result used to add a waypoint to the route.
         */
        @Parcelize
        object AddWaypoint : SearchResultMode(
            R.string.result_detail_button_addWaypoint,
            buttonIcon = R.drawable.ic_route_black_primary
        )

        /**
         * Search for parking ticket use case.
         */
        @Parcelize
        object RequestParkTicket : SearchResultMode(
            R.string.poi_detail_parkingZone_requestTicket_button
        )

        /**
         * Search for QR scan use case.
         */
        @Parcelize
        object Scan : SearchResultMode(
            R.string.poi_detail_charging_button_scan,
            buttonIcon = R.drawable.ic_qr
        )

        /**
         * For planning a route, selecting the destination.
         */
        @Parcelize
        data class SelectOnMap(val returnToBottomSheetId: String) : SearchResultMode(
            R.string.route_map_search_detail_button_confirm,
            supportsFavoriting = false
        )

        /**
         * The route from this search result shall be saved.
         */
        @Parcelize
        data class SaveRoute(val returnToBottomSheetId: String) : SearchResultMode(
            R.string.save_route_button_save
        )

        /**
         * The route from this search result shall be saved and a route alert be created.
         */
        @Parcelize
        data class SaveRouteAndSetAlert(val returnToBottomSheetId: String) : SearchResultMode(
            R.string.save_route_button_saveAndSetAlert
        )
    }
}
