/*
 * Turns a point of interest, a map marker, a deeplink or a saved route into the parcelable data
 * that drives a bottom sheet. The two getBottomSheetDataForPoi overloads each pick a concrete
 * ResultBottomSheetData subclass, one by the POI's runtime type and the other by its marker data.
 * Both wrap the location in PoiLocationData and pass the search-here flag, the result mode and the
 * route destination buttons through unchanged. Favorite markers and deeplinks reach that same
 * selection: favorites through a category lookup, and deeplinks by first building a marker item
 * and then calling the marker overload. loadSavedRouteSettings rebuilds a route planning sheet
 * instead: it loads the route's options into the repository, turns the route's points into
 * destination buttons and picks an arrival or departure time.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.content.Context
import android.os.Parcelable

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.data.poi.marker.CampingMarkerData
import at.talvenex.smr.data.poi.marker.EFuelMarkerData
import at.talvenex.smr.data.poi.marker.FavoriteMarkerData
import at.talvenex.smr.data.poi.marker.GasStationMarkerData
import at.talvenex.smr.data.poi.marker.GreenZonesMarkerData
import at.talvenex.smr.data.poi.marker.TalvenexMarkerData
import at.talvenex.smr.data.poi.marker.ParkingMarkerData
import at.talvenex.smr.data.poi.marker.PartnerMarkerData
import at.talvenex.smr.data.poi.marker.PassroadMarkerData
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.data.poi.marker.RoadhouseMarkerData
import at.talvenex.smr.data.poi.marker.ShortTermParkingMarkerData
import at.talvenex.smr.data.poi.marker.SightMarkerData
import at.talvenex.smr.data.poi.marker.TollroadMarkerData
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.data.poi.marker.TunnelMarkerData
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.FavoriteRoutePoint
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.util.randomId
import at.talvenex.smr.util.helper.LocalizationHelper

/**
 * Root of every sheet payload. Because it is sealed, its subclasses must be declared in the same
 * module and package, so a when over BottomSheetData can be exhaustive. Being Parcelable lets an
 * instance be put into a Bundle or saved state.
 */
sealed class BottomSheetData : Parcelable {

    /**
     * The ID used internally to identify the card
     */
    abstract val id: String

    /**
     * The configuration of the bottom sheet
     */
    abstract val configuration: BottomSheetConfiguration

    /**
     * Holds factory functions only. None of them keeps state, so each call builds a new sheet
     * object from its arguments alone.
     */
    companion object {
        /**
         * Builds a result sheet from a full PoiItem. It returns null only when
         * PoiLocationData.fromPoi returns null. Otherwise the if-else chain tests the item's
         * runtime type from top to bottom and the first match wins, so an item that passes two
         * checks gets the earlier sheet. Types with no branch fall through to the generic
         * SearchResultBottomSheetData. By default, mode is Default and there are no destination
         * buttons.
         */
        fun getBottomSheetDataForPoi(
            context: Context,
            urlConfiguration: UrlConfiguration,
            poi: PoiItem,
            poiSettings: PoiSettings,
            distance: Long?,
            isSelected: Boolean,
            isFavorite: Boolean,
            isLocked: Boolean,
            showSearchHereOnMapMove: Boolean,
            searchResultMode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
            destinations: List<RouteSearchButtonData>? = null
        ): ResultBottomSheetData? {

            // The caller's lock flag is inverted into a login flag here: isLocked = true gives
            // isUserLoggedIn = false for the location data.
            val poiLocation = PoiLocationData.fromPoi(
                poi = poi,
                poiSettings = poiSettings,
                context = context,
                distance = distance,
                isSelected = isSelected,
                isFavorite = isFavorite,
                isUserLoggedIn = !isLocked,
                urlConfiguration = urlConfiguration
            )

            // let runs the type chain only for a non-null location. A null from fromPoi therefore
            // becomes the method's null result, and no sheet is built.
            return poiLocation?.let {
                // Camera items are tested before every other type, so a camera item is decided
                // here and never reaches the TrafficBroadcastItem branch below.
                if (poi is TrafficCameraItem) {
                    CameraResultBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is TalvenexPoiItem) {
                    TalvenexLocationResultBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is ShortTermParkingItem) {
                    // The short-term parking sheet is built without a mode argument here and in
                    // every other factory in this class, so searchResultMode never reaches it.
                    // This check comes before the ParkingItem test, so a short-term parking item
                    // is decided here first.
                    ShortTermParkingDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        destinations = destinations
                    )
                } else if (poi is ParkingItem) {
                    // Only parking items that did not match the short-term parking check above
                    // reach this branch.
                    ParkingDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is TrafficBroadcastItem) {
                    TrafficDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is PublicTransportItem) {
                    PublicTransportStopBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is FuelItem) {
                    FuelDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is EFuelItem) {
                    EFuelDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is MultiPartnerPoiItem) {
                    // Only the first category decides the sheet. Null categories or an empty list
                    // give null here and fall to the partner sheet in the else branch.
                    when (poi.header.categories?.firstOrNull()) {
                        // PARKING and SHORTTERMPARKING map to the same sheets as the matching
                        // PoiItem types above. For example, a partner POI with categories
                        // [PARKING, FUEL] gets a parking sheet, not a fuel sheet.
                        PartnerPoiCategory.PARKING -> ParkingDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        PartnerPoiCategory.SHORTTERMPARKING -> ShortTermParkingDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            destinations = destinations
                        )
                        // TRAFFIC maps straight to the traffic detail sheet; unlike the marker
                        // overload, there is no separate webcam case here.
                        PartnerPoiCategory.TRAFFIC -> TrafficDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        // A partner POI whose first category is CAMERA gets the same camera sheet
                        // as a TrafficCameraItem.
                        PartnerPoiCategory.CAMERA -> CameraResultBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        // ADDRESS and FALLBACK give the plain search result sheet rather than a
                        // partner sheet. Categories with no branch here, such as GASTRONOMY or
                        // LEISURE, reach the else branch and get the partner sheet.
                        PartnerPoiCategory.ADDRESS,
                        PartnerPoiCategory.FALLBACK ->
                            SearchResultBottomSheetData(
                                searchResult = it,
                                showSearchHereOnMapMove = showSearchHereOnMapMove,
                                mode = searchResultMode,
                                destinations = destinations
                            )
                        PartnerPoiCategory.FUEL -> FuelDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        PartnerPoiCategory.EFUEL -> EFuelDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        // The TALVENEX category leads to the same location sheet as a
                        // TalvenexPoiItem.
                        PartnerPoiCategory.TALVENEX -> TalvenexLocationResultBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )

                        //Public Transport
                        PartnerPoiCategory.PUBLICTRANSPORT -> PublicTransportStopBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )

                        //Others
                        PartnerPoiCategory.CAMPING -> CampingDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )

                        PartnerPoiCategory.TOLLROAD -> TollroadDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        PartnerPoiCategory.PASSROAD -> PassroadDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        PartnerPoiCategory.TUNNEL -> TunnelDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        PartnerPoiCategory.ROADHOUSE -> RoadhouseDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                        PartnerPoiCategory.SIGHT -> SightDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )

                        else -> PartnerDetailBottomSheetData(
                            searchResult = it,
                            showSearchHereOnMapMove = showSearchHereOnMapMove,
                            mode = searchResultMode,
                            destinations = destinations
                        )
                    }
                } else if (poi is GreenZonePoiItem) {
                    // The green zone, camping, tollroad, passroad, tunnel, roadhouse, travel alert
                    // and sight checks all come after the partner branch, so any
                    // MultiPartnerPoiItem is already decided above and never reaches them.
                    GreenZonesDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is CampingPoiItem) {
                    CampingDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is TollroadPoiItem) {
                    TollroadDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is PassroadPoiItem) {
                    PassroadDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is TunnelPoiItem) {
                    TunnelDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is RoadhousePoiItem) {
                    RoadhouseDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is TravelAlertPoiItem) {
                    // Travel alerts get their sheet only from this chain and from the marker
                    // mapping. Neither the partner category mapping nor the favorite category
                    // mapping has a branch that produces it.
                    TravelAlertDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else if (poi is SightPoiItem) {
                    SightDetailBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                } else {
                    // Any other PoiItem subtype gets the generic result sheet with the same
                    // arguments.
                    SearchResultBottomSheetData(
                        searchResult = it,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = searchResultMode,
                        destinations = destinations
                    )
                }
            }
        }

        /**
         * Builds a result sheet from a map marker. Unlike the PoiItem overload it never returns
         * null, because the PoiLocationData is assembled directly from the marker. The sheet is
         * chosen by the runtime type of poi.markerData, and unmatched types end in the generic
         * sheet. Mode and destinations are passed on unchanged to whichever sheet is built.
         */
        fun getBottomSheetDataForPoi(
            poi: PoiMapMarkerItem,
            selected: Boolean,
            showSearchHereOnMapMove: Boolean,
            mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
            destinations: List<RouteSearchButtonData>? = null
        ): ResultBottomSheetData {
            // Positional constructor call that passes the marker id, its locations and name, the
            // selection flag, the marker's favorite flag and the marker item itself, with null for
            // the three remaining arguments.
            val poiLocation = PoiLocationData(
                poi.id,
                poi.markerData.locations,
                poi.markerData.name,
                null,
                selected,
                poi.markerData.isFavorite,
                null,
                poi,
                null
            )

            // The is-checks run in order, so each marker data object is matched by the first check
            // it passes.
            return when (poi.markerData) {
                is TrafficMarkerData -> { // TrafficItem
                    // For traffic markers the broadcast type decides: WEBCAM gives the camera
                    // sheet, and every other broadcast type gives the traffic detail sheet.
                    when ((poi.markerData as TrafficMarkerData).type) {
                        TrafficBroadcastType.WEBCAM -> { // CameraItem
                            CameraResultBottomSheetData(
                                searchResult = poiLocation,
                                showSearchHereOnMapMove = showSearchHereOnMapMove,
                                mode = mode,
                                destinations = destinations
                            )
                        }
                        else -> {
                            TrafficDetailBottomSheetData(
                                searchResult = poiLocation,
                                showSearchHereOnMapMove = showSearchHereOnMapMove,
                                mode = mode,
                                destinations = destinations
                            )
                        }
                    }
                }
                is ShortTermParkingMarkerData -> {
                    // Arguments are passed by position here; as with every short-term parking
                    // sheet in this class, no mode is passed.
                    ShortTermParkingDetailBottomSheetData(
                        poiLocation,
                        showSearchHereOnMapMove,
                        destinations = destinations
                    )
                }
                is TalvenexMarkerData -> {
                    TalvenexLocationResultBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is ParkingMarkerData -> {
                    ParkingDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is PublicTransportMarkerData -> {
                    PublicTransportStopBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is GasStationMarkerData -> { // FuelItem
                    // Gas station markers get the same fuel sheet as FuelItem and the FUEL partner
                    // category.
                    FuelDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is PartnerMarkerData -> {
                    PartnerDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinations)
                }
                is FavoriteMarkerData -> {
                    // Favorite markers carry only a category, so the sheet type is looked up from
                    // poiItemCategory. A null category ends in the generic sheet inside
                    // getBottomSheetDataForFavorite.
                    getBottomSheetDataForFavorite((poi.markerData as FavoriteMarkerData).poiItemCategory, poiLocation, showSearchHereOnMapMove, mode, destinationSearchButtons = destinations)
                }
                is EFuelMarkerData -> { // EFuelItem
                    EFuelDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is GreenZonesMarkerData -> {
                    // No mode argument is passed to the green zone sheet on this path, while the
                    // PoiItem overload passes one.
                    GreenZonesDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        destinations = destinations
                    )
                }
                is CampingMarkerData -> {
                    CampingDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is TollroadMarkerData -> {
                    TollroadDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is PassroadMarkerData -> {
                    PassroadDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is TunnelMarkerData -> {
                    TunnelDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is RoadhouseMarkerData -> {
                    RoadhouseDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is TravelAlertMarkerData -> {
                    TravelAlertDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                is SightMarkerData -> {
                    SightDetailBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
                else -> {
                    // Any other marker data type gets the generic result sheet.
                    SearchResultBottomSheetData(
                        searchResult = poiLocation,
                        showSearchHereOnMapMove = showSearchHereOnMapMove,
                        mode = mode,
                        destinations = destinations
                    )
                }
            }
        }

        /**
         * Maps a favorite's category to a sheet by comparing it with PartnerPoiCategory constants.
         * Seven categories share the partner sheet. Any value with no branch, including null,
         * ADDRESS, FALLBACK and TRAFFIC, gets the generic search result sheet. Every sheet
         * receives the same location, flag and buttons.
         */
        private fun getBottomSheetDataForFavorite(type: PoiItemCategory?, poiLocation: PoiLocationData, showSearchHereOnMapMove: Boolean, mode: ResultBottomSheetData.SearchResultMode, destinationSearchButtons: List<RouteSearchButtonData>? = null): ResultBottomSheetData {
            return when (type) {
                PartnerPoiCategory.CAMERA -> CameraResultBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.TALVENEX -> TalvenexLocationResultBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                // The short-term parking sheet again gets no mode.
                PartnerPoiCategory.SHORTTERMPARKING -> ShortTermParkingDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, destinations = destinationSearchButtons)
                PartnerPoiCategory.PARKING -> ParkingDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.PUBLICTRANSPORT -> PublicTransportStopBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.FUEL -> FuelDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.EFUEL -> EFuelDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                // These seven categories have no dedicated sheet and share the partner detail
                // sheet. This matches what the else branch of the MultiPartnerPoiItem mapping
                // gives them.
                PartnerPoiCategory.ACCOMMODATION,
                PartnerPoiCategory.ENTERTAINMENT,
                PartnerPoiCategory.GASTRONOMY,
                PartnerPoiCategory.MOBILITY,
                PartnerPoiCategory.SPORTS,
                PartnerPoiCategory.SHOPPING,
                PartnerPoiCategory.LEISURE -> PartnerDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.CAMPING -> CampingDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.TOLLROAD -> TollroadDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.PASSROAD -> PassroadDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.TUNNEL -> TunnelDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.ROADHOUSE -> RoadhouseDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                PartnerPoiCategory.SIGHT -> SightDetailBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
                else -> SearchResultBottomSheetData(poiLocation, showSearchHereOnMapMove, mode, destinations = destinationSearchButtons)
            }
        }

        /**
         * Builds a sheet for a POI named in a deeplink from its raw fields. The location is the
         * single coordinate pair given, and the marker data is generated with the context and
         * settings. The result goes through the marker overload with the Default mode and no
         * destination buttons, so it never returns null. selected defaults to true and
         * showSearchHereOnMapMove to false.
         */
        fun getBottomSheetDataForDeeplink(
            context: Context,
            category: String,
            subCategory: String? = null,
            poiId: String,
            lat: Double,
            lon: Double,
            name: String,
            poiSettings: PoiSettings,
            selected: Boolean = true,
            showSearchHereOnMapMove: Boolean = false,
            isUserLoggedIn: Boolean
        ): ResultBottomSheetData {
            // Wraps lat and lon in a one-element location list; category, subCategory, id, name
            // and the login flag go to fromDeeplinkItem unchanged.
            val deeplinkPoiItem = PoiMapMarkerData.fromDeeplinkItem(category, subCategory, poiId, name, listOf(
                LocationWrapper(
                    lat,
                    lon
                )
            ), isUserLoggedIn)

            // The marker item pairs the deeplink data with marker data generated from it, and the
            // marker overload then switches on that marker data.
            val poi = PoiMapMarkerItem(deeplinkPoiItem, deeplinkPoiItem.generateDynamicPoiMarkerData(context, poiSettings))

            return getBottomSheetDataForPoi(poi, selected, showSearchHereOnMapMove)
        }

        /**
         * Rebuilds a route planning sheet from a saved route, and the order of steps matters. The
         * saved route's options are first loaded into the repository. Then the route's points
         * become destination buttons, and the stored times become an optional time selection. A
         * favorite route built from the same saved data is attached to the result.
         */
        suspend fun loadSavedRouteSettings(savedRouteViewData: SavedRouteViewData, optionsRepository: RouteOptionsRepository): RoutePlanningBottomSheetData {
            // Side effect on the shared repository: when the saved route yields options, they are
            // loaded as the options for that route's transportation mode. When getRouteOptions
            // returns null, the repository is left unchanged.
            savedRouteViewData.getRouteOptions(optionsRepository)?.let { options ->
                optionsRepository.loadOptionsForTransportationMode(options)
            }

            // The points keep route order: origin, then every via, then destination. Null points
            // are kept, so each index matches the point's position in the route.
            val points = mutableListOf<FavoriteRoutePoint?>()
            points.add(savedRouteViewData.origin)
            // A null via list adds nothing, so a route without vias has just two entries, origin
            // and destination.
            savedRouteViewData.vias?.let { points.addAll(it) }
            points.add(savedRouteViewData.destination)

            // Counts only points that are present and have a geo location; every button gets this
            // number as numberOfStops.
            val locationPointCount = points.filter { it?.geoLocation != null }.count()

            val destinations = mutableListOf<RouteSearchButtonData>()
            // Indices come from the full list, including skipped points. Example: origin and
            // destination have locations but the one via has none. points then has 3 entries,
            // locationPointCount is 2, and buttons are created with indices 0 and 2, each with
            // numberOfStops 2.
            points.forEachIndexed { index, point ->
                val location = point?.geoLocation
                if (point != null && location != null) {
                    // A point without an id gets a new random id, so two loads of the same saved
                    // route can give different ids for such a point.
                    val id = point.id ?: randomId()
                    // Every button is built with DestinationType.START and RouteModifyType.ADD,
                    // whatever its position in the route. Its location is a GEO_ADDRESS whose
                    // name, additional info and display name all fall back to an empty string when
                    // the point has no name.
                    destinations.add(
                        RouteSearchButtonData(index, DestinationType.START, RouteModifyType.ADD,
                            SearchResultLocationData(location.toLocationWrapper(), id = id, locationType = LocationType.GEO_ADDRESS, name = point.name ?: "", additionalLocationInfo = point.name ?: "", displayName = point.name ?: ""),
                            numberOfStops = locationPointCount
                        )
                    )
                }
            }

            // Times are read as strings from the route parameters under the keys arrivalTime and
            // startTime. A missing parameter gives null, and no parsing is done.
            val isoArrivalTime = savedRouteViewData.getRouteParameterValue("arrivalTime", String::class.java)
            val arrivalTime = isoArrivalTime?.let {
                LocalizationHelper.parseLocalizedDateTime(it)
            }
            val isoDepartureTime = savedRouteViewData.getRouteParameterValue("startTime", String::class.java)
            val departureTime = isoDepartureTime?.let {
                LocalizationHelper.parseLocalizedDateTime(it)
            }
            var timeData: TimeSelectionData? = null
            // Arrival time takes precedence: if both times parse, only the arrival is used. If
            // neither is present or both parse to null, timeData stays null and the sheet gets no
            // time.
            if(arrivalTime != null) {
                timeData = TimeSelectionData(
                    mode = RouteTimeMode.ARRIVAL,
                    time = arrivalTime
                )
            } else if (departureTime != null) {
                timeData = TimeSelectionData(
                    mode = RouteTimeMode.DEPARTURE,
                    time = departureTime
                )
            }

            // The result holds the destination buttons, the saved transportation mode, a
            // FavoriteRoute rebuilt from the same saved data and the chosen time.
            return RoutePlanningBottomSheetData(destinations, savedRouteViewData.transportationMode, favoriteRoute = FavoriteRoute.fromSavedRouteViewData(savedRouteViewData), routeTime = timeData)
        }
    }
}
