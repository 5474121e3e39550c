package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.route.CalculatedRouteResult
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.shlink.ShlinkRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationModeSettings
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.net.usecase.GetGPXExportUseCase
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewMode
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationComparisonItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationModeItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.util.Optional
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.permissions.LocationPermissionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.threeten.bp.ZonedDateTime

class RoutePlanningBottomSheetViewModel(
    val app: Application,
    val routeOptionsRepository: RouteOptionsRepository,
    authenticationRepository: AuthenticationRepository,
    override val favoriteRepository: FavoriteRepository,
    val poiRepository: PoiRepository,
    private val locationPermissionManager: LocationPermissionManager,
    private val shlinkRepository: ShlinkRepository,
    private val transportationRepository: TransportationRepository,
    private val bottomSheetManager: BottomSheetManager,
    private val getGpxExportUseCase: GetGPXExportUseCase,
    private val poiViewModel: PoiViewModel,
    val routeManager: RouteManager,
    private val locationManager: LocationManager
) : BaseLoginViewModel(authenticationRepository), TrafficAlertSaveInterface {

    private val mutableRouteSearchItems: MutableLiveData<LoadableData<List<RouteSearchItem>>> = MutableLiveData()
    val routeSearchItems: LiveData<LoadableData<List<RouteSearchItem>>> = mutableRouteSearchItems
    var internalRouteSearchItems: MutableList<RouteSearchButtonData> = mutableListOf()

    fun getRouteSearchItem(index: Int): RouteSearchButtonData? {
        // Returns null for an index at or beyond the end of the list.
        return if (index < internalRouteSearchItems.size) {
            internalRouteSearchItems[index]
        } else {
            null
        }
    }

    var selectedMode: TransportationMode? = null


    private val mutableRouteTimeInfo: MutableLiveData<TimeSelectionData> =
        MutableLiveData(TimeSelectionData(RouteTimeMode.DEPARTURE, ZonedDateTime.now()))
    val routeTimeInfo: LiveData<TimeSelectionData> = mutableRouteTimeInfo

    private val mutableTransportationModeItems: MutableLiveData<List<RouteTransportationItem>> = MutableLiveData()
    val transportationModeItems: LiveData<List<RouteTransportationItem>> = mutableTransportationModeItems

    internal val mutableRouteResultItems: MutableLiveData<LoadableData<List<RouteItem>>> = MutableLiveData()
    val routeResultItems: LiveData<LoadableData<List<RouteItem>>> = mutableRouteResultItems

    /**
     * Starts with an empty Optional so observers receive an initial value before any connection
     * data exists.
     */
    internal val mutableConnectionsLiveData: MutableLiveData<Optional<ScrollInformation>> = MutableLiveData(Optional(null))
    val connectionsLiveData: LiveData<Optional<ScrollInformation>> = mutableConnectionsLiveData
    var internalConnectionsData: ScrollInformation? = null

    private var mutableCollapsed = false
    val collapsed: Boolean
        get() = mutableCollapsed

    val numberOfStops: Int
        get() = internalRouteSearchItems.size

    /**
     * Hard cap of 100 stops, independent of login state.
     */
    val reachedMaxStops: Boolean
        get() = numberOfStops >= 100

    /**
     * Applies the 7-stop cap only while logged out. For example, 7 stops while logged out gives
     * true, and 7 stops while logged in gives false.
     */
    val reachedMaxNotLoggedInStops: Boolean
        get() = !isUserLoggedIn() && numberOfStops >= 7

    /**
     * Same 7-stop threshold as above, but regardless of login state.
     */
    val reachedMaxInStops: Boolean
        get() = numberOfStops >= 7

    /**
     * Returns all transportation modes for which there is a loading or loaded state
     */
    private val loadingTransportationModes: Set<TransportationMode>
        get() = currentRouteStates.filter { it.value is Loaded || it.value is Loading }
            .map { it.key }
            .toSet()

    internal val calculatedRoutesMutex = Mutex()
    private val currentCalculationJobs: MutableList<Job> = mutableListOf()

    private var currentlyCalculatedWaypoints: List<Waypoint> = emptyList()

    internal val lastUsedRouteOptions: MutableMap<TransportationMode, RouteOptions> = mutableMapOf()

    // map of the selected route items of the last calculated results
    private val selectedRouteItems: MutableMap<TransportationMode, String> = mutableMapOf()

    private var autoCollapseRouteSearch = true
    private var routeOverviewMode = RouteOverviewMode.SMALL

    /**
     * Null when results are not loaded or no overview item is selected. When several are selected,
     * the first one is returned.
     */
    val selectedRouteItem: RouteOverviewItem?
        get() = (routeResultItems.value?.data?.find { it is RouteOverviewItem && it.selected }) as RouteOverviewItem?


    internal var currentRouteStates: Map<TransportationMode, LoadableData<List<CalculatedRouteResult>>> = mutableMapOf()
    private var generatedComparison: LoadableData<List<CalculatedRouteResult>> = NotLoaded

    private val mutableFavoriteRoute: MutableLiveData<FavoriteRoute?> = MutableLiveData()
    private val favoriteRoute: LiveData<FavoriteRoute?> = mutableFavoriteRoute
    /**
     * Recomputed only when favoriteRoute changes. selectedMode is read at that moment, so changing
     * selectedMode alone does not rebuild the list. Reverse and share always come first and
     * subject change always comes last.
     */
    private val moreOptions: LiveData<List<ActionSheetActionItem>> = favoriteRoute.map {
        val moreOptions = mutableListOf<ActionSheetActionItem>()
        moreOptions.add(ActionSheetActionItem.REVERSE_ROUTE)
        moreOptions.add(ActionSheetActionItem.SHARE_ROUTE)

        val singleRouteMode = selectedMode
        // The traffic alert entry appears only for modes that support it. It offers opening when
        // the favorite route already has an alert, and saving otherwise, including when there is
        // no favorite route.
        if (singleRouteMode?.supportsTrafficAlert == true) {
            if (it != null && it.trafficAlert)
                moreOptions.add(ActionSheetActionItem.OPEN_TRAFFIC_ALERT)
            else
                moreOptions.add(ActionSheetActionItem.SAVE_TRAFFIC_ALERT)
        }

        // Export is offered only for these road modes. A null selectedMode gets no export entry.
        if (selectedMode in listOf(
                TransportationMode.CAR,
                TransportationMode.BICYCLE,
                TransportationMode.MOTORCYCLE,
                TransportationMode.TRAILER,
                TransportationMode.CAMPER
            )
        )
            moreOptions.add(ActionSheetActionItem.EXPORT_ROUTE)

        moreOptions.add(ActionSheetActionItem.SUBJECT_CHANGE)
        moreOptions
    }

    /**
     * Maps each displayed saved-route entry back to its FavoriteRoute.
     */
    internal val selectableFavoriteRouteItems: MutableMap<SavedRouteViewData, FavoriteRoute> = emptyMap<SavedRouteViewData, FavoriteRoute>().toMutableMap()

    internal val mutableTrafficPoiMapMarkers: MutableLiveData<LoadableData<List<PoiMapMarkerItem>>> = MutableLiveData()
    val trafficPoiMapMarkers: LiveData<LoadableData<List<PoiMapMarkerItem>>> = mutableTrafficPoiMapMarkers

    private val mutableShareLink: MutableStateFlow<String?> = MutableStateFlow(null)
    val shareLink: StateFlow<String?> = mutableShareLink

    private val mutableRouteExported: MutableLiveData<String?> = MutableLiveData(null)
    /**
     * Posting the same export value twice in a row notifies observers only once.
     */
    val routeExported: LiveData<String?> = mutableRouteExported.distinctUntilChanged()

    init {
        // Collection runs in viewModelScope, so it stops when the view model is cleared.
        viewModelScope.launch {
            transportationRepository.transportationSettings.collect(object : FlowCollector<TransportationModeSettings> {
                override suspend fun emit(value: TransportationModeSettings) {
                    val modes = value.modes
                    cleanupAll()
                    // Every settings emission first runs cleanupAll, then rebuilds the mode items
                    // and refetches search items. The first mode is preselected (index 0). A
                    // COMPARISON entry carries the full modes list rather than a single mode.
                    mutableTransportationModeItems.postValue(modes.mapIndexed { index, it -> if (it != TransportationMode.COMPARISON) RouteTransportationModeItem(it, index == 0) else RouteTransportationComparisonItem(modes) })
                    fetchRouteSearchItems()
                }
            })
        }
    }

    // whether the options of the selected mode, or of any compared mode, differ from the defaults
    private val mutableAreRouteSettingsChanged: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Only re-evaluated when transportationModeItems emits. Option changes alone do not update
        // the value.
        addSource(transportationModeItems) {
            if (it != null) {

                // With a single mode selected, the value stays unchanged when no options are
                // stored for that mode.
                val singleModeItem = it.firstOrNull { it.selected } as? RouteTransportationModeItem
                if (singleModeItem != null) {
                    val options = routeOptionsRepository.getOptionsForTransportationMode(singleModeItem.mode)

                    if (options?.value != null) {
                        value = !routeOptionsRepository.isDefaultSetting(options.value!!)
                    }
                } else if (it.firstOrNull { it.selected } is RouteTransportationComparisonItem) {
                    // In comparison mode, any mode in a loading or loaded state whose stored
                    // options differ from its defaults counts as changed. Modes without stored
                    // options count as unchanged.
                    val isChanged = loadingTransportationModes.any {
                        val options = routeOptionsRepository.getOptionsForTransportationMode(it)
                        if (options?.value != null) {
                            return@any options.value != routeOptionsRepository.getDefaultOptions(it)
                        }
                        return@any false
                    }
                    value = isChanged
                }
            }
        }
    }

    private val areRouteSettingsChanged: LiveData<Boolean> = mutableAreRouteSettingsChanged

    private val publicTransportAlertMutableLiveData = MutableLiveData<Boolean>()
    private val publicTransportAlertLiveData: MutableLiveData<Boolean> = publicTransportAlertMutableLiveData

    /**
     * Delegates to the TrafficAlertSaveInterface implementation without changes.
     */
    override suspend fun saveRouteTrafficAlert(item: SaveRouteData.SaveRouteItem): TrafficAlertCreationResult {
        return super.saveRouteTrafficAlert(item)
    }

}
