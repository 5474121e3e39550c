package at.talvenex.smr.util.tracking

import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory

/**
 * In this documentation RoutePlanner refers to the route planning flow in general.
 */
object RoutePlannerTracker : BaseTracker("route_planner") {

    //pass the list of the poi categories that is being displayed in the current overlay
    fun trackPoiCategoriesClick(poiCategories: List<PoiCategory>) {
        // The categories are sent in list order, joined by "-". For example, types a and b are
        // sent as "a-b".
        track("poi_categories" to poiCategories.joinToString("-") { it.getTrackingType() })
    }

    // pass the poi category that is currently selected (click on marker of a certain poi category)
    fun trackPoiClick(poiCategory: PoiCategory) {
        track("poi_details" to poiCategory.getTrackingType())
    }

    fun trackSearchClick() {
        // Shares the "search" key with home, work and favorites, so only the value tells which
        // entry point was used.
        track("search" to "searchbar")
    }


    // "Quick Access" Options for Destination

    fun trackHomeClick() {
        track("search" to "home")
    }

    fun trackWorkClick() {
        track("search" to "work")
    }

    fun trackFavoritesClick() {
        track("search" to "favorites")
    }

    /***
     * Used to track the places the user can use to fill in the starting point and intermediate points
     *
     * @param type can be [RoutePointTrackingType.STARTING_POINT] or [RoutePointTrackingType.MIDDLE_POINT].
     * @param location is the current location or a favorite or the map.
     */
    fun trackFillInRoute(type: String, location: String) {
        // type becomes the parameter key and location its value. Callers pass a
        // RoutePointTrackingType constant as the key.
        track(type to location)
    }

    /**
     * @param type can be [RoutePointTrackingType.STARTING_POINT] or [RoutePointTrackingType.MIDDLE_POINT].
     */
    fun trackCurrentLocationInRoute(type: String) {
        track(type to "current_location")
    }

    /**
     * @param type can be [RoutePointTrackingType.STARTING_POINT] or [RoutePointTrackingType.MIDDLE_POINT].
     */
    fun trackFavoriteInRoute(type: String) {
        track(type to "favorites")
    }

    /**
     * @param type can be [RoutePointTrackingType.STARTING_POINT] or [RoutePointTrackingType.MIDDLE_POINT].
     */
    fun trackSelectFromMapInRoute(type: String) {
        track(type to "map")
    }

    /**
     * @param type can be [RoutePointTrackingType.STARTING_POINT] or  [RoutePointTrackingType.MIDDLE_POINT].
     */
    fun trackHistoryDestinationInRoute(type: String) {
        track(type to "search_history_destination")
    }

    fun trackHistoryRouteAsDestination() {
        // Keyed by "destination", unlike trackHistoryDestinationInRoute, which is keyed by the
        // route point type.
        track("destination" to "search_history_route")
    }

    fun trackRoutePlanningClose() {
        track("destination" to "close")
    }

    //called after selected destination on map
    fun trackSelectedPinDropAfterSelectOnMap() {
        track("map" to "pindrop_selected")
    }

    /**
     * Confirmation Event used after the user has set the destination in the route planner
     */
    fun trackRouteButtonClick() {
        track("destination" to "plan_route")
    }


    /**
     * This event is tracked in two cases, depending on whether the user has
     * already made a selection on the map or not:
     *
     * Case 1: if you long press on the map we also get the location and show a pin drop.
     * we track this event then
     * Case 2: If the user already made a selection on the map and then drags the selected pin to another point
     *
     */
    fun trackLongPressOnMapPinDrop() {
        track("destination" to "pindrop")
    }


    /**
     * Save route alert on event
     */
    fun trackTrafficAlertOn() {
        track("route" to "save_traffic_alert_on")
    }


    /**
     * Save route click: save route
     */
    fun trackSaveFavoriteRouteClick() {
        track("route" to "save")
    }


    fun trackAlternativeRouteClick() {
        track("route" to "select_alternative_route")
    }

    fun trackAddIntermediateStopClick() {
        track("route" to "add_middle_point")
    }

    fun trackRemoveIntermediateStopClick() {
        track("route" to "remove_middle_point")
    }

    fun trackMeanOfTransportClick(mode: TransportationMode) {
        // Infix to binds looser than +, so the value is "transport_" followed by the mode's
        // tracking type.
        track("route" to "transport_" + mode.trackingType)
    }

    fun trackRouteTimeChange(mode: RouteTimeMode) {
        // The mode's tracking type is sent without a prefix, under the same "route" key as the
        // other route actions.
        track("route" to mode.getTrackingType())
    }

    fun trackOptionsClick() {
        track("route" to "options")
    }

    fun trackDetailsClick() {
        track("route" to "details")
    }


    /**
     * Tracked on Route details click of a public transport route
     */
    fun trackBuyPublicTransportTicketClick() {
        // The value is always the fixed platform name; no ticket or route data is sent.
        track("buy_public_transport_ticket" to "android")
    }

    /**
     * used when the create route from a long press on the map and the user clicks the option to add this as a intermediate stop.
     */
    fun trackAddWayWaypointAsIntermediateStop() {
        // Keyed by "middle_point", the same string as RoutePointTrackingType.MIDDLE_POINT.
        track("middle_point" to "pindrop_auto")
    }

    /**
     * on map route icon click can be tracked
     */
    fun trackRouteIconClick() {
        track("map" to "route_icon")
    }

    /**
     * on traffic report icon click on the map
     */
    fun trackTrafficReportIconClick() {
        track("map" to "traffic_report_icon")
    }

    /**
     * Edit fuel costs selected can be tracked after selecting the route detail
     */
    fun trackEditFuelCostRouteDetailClick() {
        // Same value as trackEditFuelCostOptionsClick. Only the key ("route_detail" or
        // "route_option") tells the two screens apart.
        track("route_detail" to "edit_fuelCosts_selected")
    }

    /**
     * Edit fuel costs selected can be tracked when clicking on the options tab
     */
    fun trackEditFuelCostOptionsClick() {
        track("route_option" to "edit_fuelCosts_selected")
    }
}
