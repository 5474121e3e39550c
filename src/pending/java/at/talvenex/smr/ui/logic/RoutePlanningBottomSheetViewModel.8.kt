package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.shlink.ShlinkRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.FavoriteRoutePoint
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PublicDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.WaypointDetailBottomSheetData
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.randomId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import org.threeten.bp.ZonedDateTime

@HiltViewModel
class RoutePlanningBottomSheetViewModel @Inject constructor(
    internal val app: Application,
    internal val routeOptionsRepository: RouteOptionsRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val shlinkRepository: ShlinkRepository,
    private val bottomSheetManager: BottomSheetManager,
    private val poiViewModel: PoiViewModel
) : BaseLoginViewModel(app), TrafficAlertSaveInterface {

    /**
     * Stays null until a mode is chosen or the fallback route sets the car.
     */
    private var selectedMode: TransportationMode? = null

    internal var internalRouteSearchItems: List<RouteSearchButtonData> = emptyList()

    private val mutableRouteTimeInfo = MutableLiveData<TimeSelectionData?>()
    private val routeTimeInfo: LiveData<TimeSelectionData?> = mutableRouteTimeInfo

    /**
     * Null means no link; setShareLink() without an argument clears it.
     */
    private val mutableShareLink = MutableStateFlow<String?>(null)

    private fun loadFavoriteRoute(route: SavedRouteViewData, favoriteRoute: FavoriteRoute) {
        val stops = mutableListOf<FavoriteRoutePoint?>(route.origin)
        route.vias?.let { vias ->
            stops.addAll(vias)
        }
        stops.add(route.destination)

        val buildFromFavorites = createRouteSearchButtonData(stops.toList())

        val arrivalDate =
            route.getRouteParameterValue("arrivalTime", String::class.java)
                ?.let { LocalizationHelper.parseLocalizedDateTime(it) }
        val departureDate =
            route.getRouteParameterValue("startTime", String::class.java)
                ?.let { LocalizationHelper.parseLocalizedDateTime(it) }
        // Arrival time wins when both are stored. If neither is present or parses, the current
        // time info is left unchanged.
        val routeTimeInfo = arrivalDate?.let {
            TimeSelectionData(RouteTimeMode.ARRIVAL, it)
        } ?: departureDate?.let {
            TimeSelectionData(RouteTimeMode.DEPARTURE, it)
        }

        routeTimeInfo?.let { setRouteTimeInfo(it) }
        selectTransportationMode(route.transportationMode)
        setRouteItems(buildFromFavorites, reloadRoutes = true)

        checkSelectableFavoriteRoute(favoriteRoute)
    }

    internal fun createReturnForFavoriteRoute(route: SavedRouteViewData) {
        val stops = mutableListOf<FavoriteRoutePoint?>(route.origin)
        route.vias?.let { vias ->
            stops.addAll(vias)
        }
        stops.add(route.destination)
        // Reversing turns origin, vias and destination into the return trip, so the old
        // destination becomes the new start.
        stops.reverse()

        val buildFromFavorites = createRouteSearchButtonData(stops.toList())

        val arrivalDate =
            route.getRouteParameterValue("arrivalTime", String::class.java)
                ?.let { LocalizationHelper.parseLocalizedDateTime(it) }

        // The saved arrival time becomes the departure time of the return trip; a saved start time
        // is ignored here.
        val routeTimeInfo = arrivalDate?.let {
            TimeSelectionData(RouteTimeMode.DEPARTURE, it)
        }

        routeTimeInfo?.let { setRouteTimeInfo(it) }
        selectTransportationMode(route.transportationMode)
        setRouteItems(buildFromFavorites, reloadRoutes = true)
    }

    private fun createRouteSearchButtonData(
        stops: List<FavoriteRoutePoint?>
    ): List<RouteSearchButtonData> {
        val nonNullCount = stops.count { it?.geoLocation != null }
        // Stops without a location are skipped, but the index still counts them
        return stops.mapIndexedNotNull { index, point ->
            val geoLocation = point?.geoLocation ?: return@mapIndexedNotNull null
            RouteSearchButtonData(
                index = index,
                destinationType = DestinationType.START,
                modifyType = RouteModifyType.ADD,
                searchItem = SearchResultLocationData(
                    locationData = geoLocation.toLocationWrapper(),
                    id = point.id ?: randomId(),
                    type = LocationType.GEO_ADDRESS,
                    categoryName = point.name ?: "",
                    displayName = point.name ?: "",
                    streetName = point.name
                ),
                routeStopCount = nonNullCount
            )
        }
    }

    internal fun fallbackRoute() {
        // With location permission the start is the current position; otherwise the start slot
        // stays empty. The fallback always has two stops and uses the car.
        val buildFallbackContent =
            if (locationPermissionManager.isLocationPermissionReady()) {
                RouteSearchButtonData(
                    index = 0,
                    destinationType = DestinationType.CURRENT_POSITION,
                    modifyType = RouteModifyType.SWITCH,
                    searchItem = CurrentLocationData(location = null),
                    routeStopCount = 2
                )
            } else {
                RouteSearchButtonData(
                    index = 0,
                    destinationType = DestinationType.START,
                    modifyType = RouteModifyType.SWITCH,
                    routeStopCount = 2
                )
            }

        // Time and mode are reset before the items, so the fallback never keeps a previous
        // selection.
        resetRouteTimeInfo()
        selectedMode = TransportationMode.CAR
        adaptForSelectedMode(triggerDataLoading = true)

        setRouteItems(
            listOf(
                buildFallbackContent,
                RouteSearchButtonData(
                    index = 1,
                    destinationType = DestinationType.END,
                    modifyType = RouteModifyType.REMOVE,
                    routeStopCount = 2
                )
            ),
            reloadRoutes = true
        )
    }

    fun createRouteUrl() {
        // first() and last() throw on an empty list, so at least one item must exist; with a
        // single item it is both start and end.
        val start = internalRouteSearchItems.first().searchItem?.toUrlParam(app)
        val end = internalRouteSearchItems.last().searchItem?.toUrlParam(app)
        // Via covers only the items between the ends: with 4 items, indices 1 and 2.
        val via: List<String?>? = if (internalRouteSearchItems.size > 2) {
            internalRouteSearchItems
                .subList(1, internalRouteSearchItems.lastIndex)
                .map { it.searchItem?.toUrlParam(app) }
        } else null

        // Only arrival is marked in the link; departure and an unset mode send no "modus"
        // parameter.
        val mode = if (mutableRouteTimeInfo.value?.mode == null) {
            null
        } else {
            when (mutableRouteTimeInfo.value?.mode) {
                RouteTimeMode.ARRIVAL -> "ankunft"
                else -> null
            }
        }
        // Date and time are only shared for a time in the future
        val futureTime = mutableRouteTimeInfo.value?.time?.takeIf { it.isAfter(ZonedDateTime.now()) }
        val date = futureTime?.toLocalDate()?.let { LocalizationHelper.getLongLocalizedDate(it) }
        val time = futureTime?.toLocalTime()?.let { LocalizationHelper.getLocalizedTime(it) }

        // Reads the options current at call time; with no mode selected, neither mode nor options
        // go into the link.
        val optionsForMode = selectedMode
            ?.let { routeOptionsRepository.getOptionsForTransportationMode(it) }
            ?.value
        val optionsUrlParam = optionsForMode?.toUrlParam()

        val parameter = mutableMapOf<String, String>()
        start?.let { parameter["start"] = it }
        end?.let { parameter["ziel"] = it }
        via?.joinToString(",")?.let { parameter["via"] = it }
        selectedMode?.webUrlParameter?.let { parameter["verkehrsmittel"] = it }
        optionsUrlParam?.let { parameter.putAll(it) }
        date?.let { parameter["datum"] = it }
        time?.let { parameter["zeit"] = it }
        mode?.let { parameter["modus"] = it }

        // The entries of a map from mutableMapOf keep insertion order and print as "key=value", so
        // the query lists pairs in the order they were put above. A later put replaces an earlier
        // value under the same key, so date, time and mode win over an option parameter of the
        // same name.
        val longUrl = "https://www.routes.example/routenplaner/route?${
            parameter.entries.joinToString("&")
        }"

        // The link is published asynchronously; if shortening gives no result, the long URL is
        // shared instead.
        viewModelScope.launch {
            val shortUrl = shlinkRepository.getShortUrl(longUrl)
            setShareLink(shortUrl ?: longUrl)
        }
    }

    fun setShareLink(value: String? = null) {
        mutableShareLink.value = value
    }

    fun openGenericRouteDetail(
        route: RouteOverviewItem,
        waypoints: List<RouteSearchButtonData>? = null
    ) {
        bottomSheetManager.addToStack(
            RouteDetailBottomSheetData(
                routeOverviewItem = route.copySavedRouteData(saveRouteItem),
                allStops = waypoints
            )
        )
    }

    fun onCategoryClicked(
        category: FilterCategory,
        selectedCategories: Set<PoiCategory>
    ) {
        // Local copies let the null checks hold for the values passed on.
        val saveRouteItem = saveRouteItem
        val routeTimeInfo = routeTimeInfo.value
        // The search-along-route sheet opens only when the clicked category is the sole selection
        // and both a saved route and time info exist; otherwise the click toggles the category.
        if (selectedCategories.size == 1 && selectedCategories.first() == category.poiCategory &&
            saveRouteItem != null && routeTimeInfo != null) {
            selectedRouteItem?.let {
                bottomSheetManager.addToStack(
                    SearchAlongRouteBottomSheetData(
                        selectedFilterTags = selectedCategories,
                        routeOverviewItem = it,
                        saveRouteItem = saveRouteItem,
                        allStops = currentRouteSearchItems,
                        routeTimeInfo = routeTimeInfo,
                    )
                )
            }
        } else {
            if (category.isSelected) {
                poiViewModel.deselectCategory(category.poiCategory)
            } else {
                // Points of interest are loaded in a corridor around the selected route's
                // polyline. Without a selected route or settings, nothing happens.
                selectedRouteItem?.let { selectedRoute ->
                    poiViewModel.poisAlongRouteSettings.value?.let { settings ->
                        poiViewModel.selectCategoriesAndLoadData(
                            selectedCategories,
                            SearchArea.Corridor(
                                path = selectedRoute.polyline,
                                radiusKm = settings.radius
                            )
                        )
                    }
                }
            }
        }
    }

    fun openPublicTransportRouteDetail(
        route: PublicTransportRouteOverviewItem,
        waypoints: List<RouteSearchButtonData>?
    ) {
        bottomSheetManager.addToStack(
            PublicDetailBottomSheetData(
                routeOverviewItem = route.copySavedRouteData(
                    saveRouteItem
                ),
                allStops = waypoints
            )
        )
    }

    fun handleWaypointClick(waypointMapMarkerItem: WaypointMapMarkerItem) {
        bottomSheetManager.addToStack(
            WaypointDetailBottomSheetData(
                allStops = currentRouteSearchItems,
                routeSearchItem = getRouteSearchItem(waypointMapMarkerItem.id),
                isEditable = numberOfStops > 2
            )
        )
    }

    fun handleBottomSheetData(bottomSheetData: BottomSheetData) {
        bottomSheetManager.addToStack(bottomSheetData)
    }

    fun moveToSnappingPoint(snappingPoint: SnappingPoint = SnappingPoint.HALF) {
        bottomSheetManager.moveToSnappingPoint(snappingPoint)
    }
}
