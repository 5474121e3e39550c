/*
 * Drives the map and list of points of interest. Selected categories are loaded page by page
 * through PoiRepository into poiCategoriesRequests, a list of category/request pairs; each pair
 * holds a page's filter, items, markers, request context and refresh job. publishCurrentData
 * flattens that list, matches favorite flags against mutablePoiFavorites and writes markers and
 * rows into LiveData. A load for a search area clears and rebuilds the list, stores
 * lastUsedSearchArea and restarts the filter listeners; later reloads, pagination and filter
 * changes reuse that area. Periodic jobs run between startRefreshingJobs and pauseRefreshingJobs.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.map.MapLayerOptions
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.options.PublicTransportSettings
import at.talvenex.smr.data.options.FavoriteSettings
import at.talvenex.smr.data.options.GreenZoneSettings
import at.talvenex.smr.data.options.TravelAlertSettings
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.options.PoisAlongRouteSettings
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategoryState
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteItem
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.PoiSearchMode
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.poi.PoiListItem
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.extensions.combineWith
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.threeten.bp.ZonedDateTime
import android.content.Context
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.extensions.launchPeriodicAsync
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transformLatest
import at.talvenex.smr.data.options.CampingSettings
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.TalvenexLocationSettings
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.PassroadSettings
import at.talvenex.smr.data.options.RoadhouseSettings
import at.talvenex.smr.data.options.SightSettings
import at.talvenex.smr.data.options.TollroadSettings
import at.talvenex.smr.data.options.TunnelSettings
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.marker.FavoriteMarkerData
import at.talvenex.smr.data.route.item.SavedRoutesPoiItem
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.FavoriteRoutePoint
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.net.api.PartnerPoiCategory
import kotlinx.coroutines.delay
import at.talvenex.smr.data.poi.item.BusinessPoiItem
import at.talvenex.smr.ui.logic.data.PaginationState
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.ui.logic.data.LocationBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.api.TunnelSearchFilter
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter
import androidx.lifecycle.map
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.ui.poi.PoiEmptyStateViewData
import at.talvenex.smr.ui.poi.PoiGroupListViewData
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoginTeaserItem
import at.talvenex.smr.ui.poi.PoiNoPriceHeaderItem
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.api.color
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.AdditionalPoiSubItem
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.data.options.OptionsAdditionalInfo
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchNearbyBottomSheetData
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.util.tracking.CampingTracker
import at.talvenex.smr.util.tracking.EFuelTracker
import at.talvenex.smr.util.tracking.FavoriteTracker
import at.talvenex.smr.util.tracking.GasStationTracker
import at.talvenex.smr.util.tracking.GenericTracker
import at.talvenex.smr.util.tracking.GreenzoneTracker
import at.talvenex.smr.util.tracking.TalvenexLocationTracker
import at.talvenex.smr.util.tracking.ParkingTracker
import at.talvenex.smr.util.tracking.PartnerTracker
import at.talvenex.smr.util.tracking.PassroadTracker
import at.talvenex.smr.util.tracking.RoadhouseTracker
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import at.talvenex.smr.util.tracking.SightTracker
import at.talvenex.smr.util.tracking.SortTrackerInterface
import at.talvenex.smr.util.tracking.StationTracker
import at.talvenex.smr.util.tracking.TollroadTracker
import at.talvenex.smr.util.tracking.TrafficTracker
import at.talvenex.smr.util.tracking.TravelAlertTracker
import at.talvenex.smr.util.tracking.TunnelTracker

/**
 * Holds the POI screen state for the lifetime of one ViewModel. Every coroutine here runs in
 * viewModelScope, so all jobs end when the ViewModel is cleared. Login changes come in through the
 * onLogin and onLogout overrides of BaseLoginViewModel, which also provides isUserLoggedIn. Many
 * mutable LiveData and lists are internal rather than private. The filter flow classes,
 * FilterChangeCollector, LoadFavoritePoisAction and the refresh functions all receive this
 * instance, and those members are reachable from them.
 */
class PoiViewModel(
    private val app: Application,
    internal val poiRepository: PoiRepository,
    private val settingsRepository: SettingsRepository,
    internal val locationManager: LocationManager,
    internal val favoriteRepository: FavoriteRepository,
    private val optionsRepository: RouteOptionsRepository,
    internal val transportationRepository: TransportationRepository,
    private val urlConfiguration: UrlConfiguration,
    private val authenticationRepository: AuthenticationRepository
) : BaseLoginViewModel(authenticationRepository) {
    /**
     * Map pins for every loaded category. Set to Loading when a search starts and to Failed when
     * it throws. Set to Loaded only by publishCurrentData(true), so calls with false leave the
     * pins as they were.
     */
    private val mutablePoiItemsLiveData = MutableLiveData<LoadableData<List<PoiMapMarkerItem>>>()
    val poiItemsLiveData: LiveData<LoadableData<List<PoiMapMarkerItem>>> = mutablePoiItemsLiveData

    /**
     * Extra markers merged into every publish with pins. A marker equal to one already produced by
     * a category is skipped, so duplicates are not drawn twice. The list is emptied only by
     * clearAdditionalMapMarkers.
     */
    internal val additionalMapMarkers = mutableListOf<PoiMapMarkerData<*>>()

    /**
     * Rows for the list view. Besides Loading, Loaded and Failed, a Loaded value can temporarily
     * end in two PoiLoadingItem placeholders while loadMorePoi fetches the next page. The
     * loadMorePoi guard reads those placeholders to block a second concurrent page request.
     */
    private val mutablePoiListItemsLiveData =
        MutableLiveData<LoadableData<List<PoiListItem>>>()
    val poiListItemsLiveData: LiveData<LoadableData<List<PoiListItem>>> = mutablePoiListItemsLiveData

    /**
     * The working set of selected categories. It starts as an empty set, not null, and that
     * matters for reloadData and selectCategoriesAndLoadData, which treat null and empty
     * differently. The public view only emits when the set changes. Because it is a
     * distinctUntilChanged view, its value follows this source only while it has an active
     * observer.
     */
    internal val mutableSelectedPoiCategories = MutableLiveData<Set<PoiCategory>>(mutableSetOf())
    val selectedPoiCategories: LiveData<Set<PoiCategory>> = mutableSelectedPoiCategories.distinctUntilChanged()

    /**
     * One pair per loaded page, in load order. A category with three loaded pages has three pairs
     * here. publishCurrentData concatenates their items and markers in this order, and loadMorePoi
     * reads the pagination state from the last pair of each category.
     * loadSelectedPoiCategoriesInSearchArea clears and rebuilds the list. startRefreshingJobs
     * replaces pairs at their index, and updatePoi moves a changed pair to the end.
     */
    internal val poiCategoriesRequests = mutableListOf<Pair<PoiCategory, PoiRequest>>()

    /**
     * Categories whose content depends on the user being logged in.
     */
    private val categoriesWithLogin = setOf(PoiCategory.TRAVEL_ALERT, PoiCategory.SIGHT)

    /**
     * Reads the distinctUntilChanged view rather than the mutable source. It returns false when
     * that view holds no value yet.
     */
    private fun hasSelectedPoiCategoriesWithLogin(): Boolean {
        return selectedPoiCategories.value?.any { it in categoriesWithLogin } ?: false
    }

    /**
     * Built on first access only. It pairs the current along-route settings with the selected
     * categories and asserts both non-null. Equal consecutive pairs are suppressed, so observers
     * see a change only when the radius settings or the set of categories actually differs.
     */
    val settingsAndCategoriesLiveData: LiveData<Pair<PoisAlongRouteSettings, Set<PoiCategory>>> by lazy {
        poisAlongRouteSettings.combineWith(selectedPoiCategories) { settings, categories ->
            settings!! to categories!!
        }.distinctUntilChanged()
    }

    /**
     * Seeded with the default categories from SettingsRepository. From then on,
     * publishPoiSelectionState rewrites each entry's state and traffic flag, and
     * setSelectableCategories can replace the whole list.
     */
    internal val mutablePoiFilterCategories = MutableLiveData<List<FilterCategory>>(
        settingsRepository.getDefaultCategories()
            .toList()
    )
    val poiFilterCategories: LiveData<List<FilterCategory>> = mutablePoiFilterCategories.distinctUntilChanged()

    /**
     * True when at least one selected category has settings that differ from the repository
     * defaults. checkSettingsChanges recomputes it after selection changes.
     */
    private val mutableAreSettingsChanged = MutableLiveData<Boolean>()
    val areSettingsChanged: LiveData<Boolean> = mutableAreSettingsChanged.distinctUntilChanged()

    /**
     * Written only after a load completes without error, so it stays null until the first
     * successful search. The many `?.let` reloads on it therefore do nothing before then.
     * loadMorePoi, setupFilterChangeListeners and the search mode setter all reuse this area.
     */
    private var mutableLastUsedSearchArea: SearchArea? = null
    val lastUsedSearchArea: SearchArea?
        get() = mutableLastUsedSearchArea

    /**
     * The category set that was selected when the last successful load started. Categories added
     * during that load are not included.
     */
    private var mutableLastUsedPoiCategories: Set<PoiCategory>? = null
    val lastUsedPoiCategories: Set<PoiCategory>?
        get() = mutableLastUsedPoiCategories

    /**
     * The only setter is applyMapLayerSettings, which writes a new value only when it differs from
     * the current one.
     */
    private val mutableMapLayerOptions = MutableLiveData<MapLayerOptions>()
    val mapLayerOptions: LiveData<MapLayerOptions> = mutableMapLayerOptions.distinctUntilChanged()

    /**
     * Defaults to arrival at the moment the ViewModel is built. The time decides two things:
     * whether the traffic filter counts as a future request, and whether the traffic flow layer
     * may be shown.
     */
    internal val mutableTimeSelectionData = MutableLiveData(
        TimeSelectionData(
            RouteTimeMode.ARRIVAL,
            ZonedDateTime.now()
        )
    )
    val timeSelectionLiveData: LiveData<TimeSelectionData> = mutableTimeSelectionData.distinctUntilChanged()

    /**
     * A snapshot of all sixteen category settings, posted by the first init coroutine. It stays
     * null until every settings flow has emitted once. While it is null, publishCurrentData drops
     * every marker, because marker building needs these settings.
     */
    internal val mutablePoiSettings = MutableLiveData<PoiSettings>()
    val poiSettings: LiveData<PoiSettings> = mutablePoiSettings

    /**
     * Mirrors SettingsRepository.searchAlongRouteSettings. Only differing values reach observers
     * of the public view.
     */
    internal val mutablePoisAlongRouteSettings = MutableLiveData<PoisAlongRouteSettings>()
    val poisAlongRouteSettings: LiveData<PoisAlongRouteSettings> = mutablePoisAlongRouteSettings.distinctUntilChanged()

    /**
     * Favorite POIs from FavoriteRepository. Markers and rows compare their ids with each
     * favorite's referenceId to set the favorite flag. The list becomes empty when loading
     * favorites fails.
     */
    internal val mutablePoiFavorites =
        MutableLiveData<List<MultiPartnerPoiItem>>()
    /**
     * Favorite locations. getFavorite(id), deleteFavorite and isSortByPriceAvailable read this
     * list; when it holds no value, they act as if there were no favorites.
     */
    internal val mutableFavoriteLocations = MutableLiveData<List<DefinedLocation>>()
    /**
     * Saved routes read by createFavoriteItems to count the routes that have at least two located
     * points.
     */
    internal var mutableFavoriteRoutes: List<FavoriteRoute> = emptyList()

    /**
     * Saved routes for the bottom sheet. loadSavedRoutes sets it to Failed when refreshSavedRoutes
     * throws.
     */
    internal val mutableSavedRoutes = MutableLiveData<LoadableData<List<SavedRouteItem>>>()
    val savedRoutes: LiveData<LoadableData<List<SavedRouteItem>>> = mutableSavedRoutes

    /**
     * Changing the search mode reloads the last used search area.
     */
    private var poiSearchMode: PoiSearchMode = PoiSearchMode.Default
        set(value) {
            // The setter reloads only on a real change, so calling setPoiSearchMode repeatedly
            // with the same mode does not restart the search. The field is written before the
            // reload, because getFirstPageInfo and getDistance read poiSearchMode during that
            // reload.
            if (field != value) {
                field = value
                mutableLastUsedSearchArea?.let { searchArea ->
                    loadSelectedPoiCategoriesInSearchArea(searchArea)
                }
            }
        }

    /**
     * The minute-by-minute list republish job created by createListRefreshJob.
     */
    private var refreshingItemJob: Job? = null

    /**
     * The periodic favorites and saved-routes job. At most one exists at a time, because starting
     * a new one cancels the old one.
     */
    private var refreshingFavoritesJob: Job? = null

    /**
     * The running load for a search area. Each new load cancels the previous one, so only the
     * latest search fills poiCategoriesRequests.
     */
    private var loadSelectedPoiCategoriesJob: Job? = null

    /**
     * Collects the combined filter flows of the current requests. Cancelled by
     * stopFilterChangeListeners and replaced by each setupFilterChangeListeners call.
     */
    private var filterChangeObserveJob: Job? = null

    /**
     * createListRefreshJob waits up to a minute before it assigns refreshingItemJob, and that
     * waiting coroutine is not kept anywhere. cancelListRefreshJob sets this flag so that a wait
     * still in progress ends without starting the periodic job.
     */
    private var shouldCancelRefreshJob: Boolean = false

    /**
     * The sort the user picked. Null means getDefaultSorting decides each time it is needed. It is
     * reset to null when all categories are deselected.
     */
    private var sortType: PoiSortType? = null

    init {
        // combine with a vararg of flows hands the lambda an array in argument order, not in
        // PoiSettings parameter order. For example, index 1 is TRAFFIC but is the fourth
        // PoiSettings argument, and index 7 is EFUEL but the second. A flow added or moved in this
        // list needs its index and cast changed too. Nothing is emitted until all sixteen flows
        // have produced a value.
        viewModelScope.launch {
            // These two flows are the same ones that getSettings returns inside combine. They are
            // only pulled into locals before being passed as its first and eighth arguments.
            val fuelSettings = settingsRepository.getSettings(SettingsType.FUEL)
            val efuelSettings = settingsRepository.getSettings(SettingsType.EFUEL)
            combine(
                fuelSettings,
                settingsRepository.getSettings(SettingsType.TRAFFIC),
                settingsRepository.getSettings(SettingsType.PARKING),
                settingsRepository.getSettings(SettingsType.TALVENEX),
                settingsRepository.getSettings(SettingsType.PARTNERS),
                settingsRepository.getSettings(SettingsType.PUBLIC_TRANSPORT),
                settingsRepository.getSettings(SettingsType.FAVORITES),
                efuelSettings,
                settingsRepository.getSettings(SettingsType.GREENZONE),
                settingsRepository.getSettings(SettingsType.CAMPING),
                settingsRepository.getSettings(SettingsType.TOLLROAD),
                settingsRepository.getSettings(SettingsType.PASSROAD),
                settingsRepository.getSettings(SettingsType.TUNNEL),
                settingsRepository.getSettings(SettingsType.ROADHOUSE),
                settingsRepository.getSettings(SettingsType.TRAVEL_ALERT),
                settingsRepository.getSettings(SettingsType.SIGHT)
            ) { settings ->
                PoiSettings(
                    settings[0] as FuelSettings,
                    settings[7] as EFuelSettings,
                    settings[2] as ParkingSettings,
                    settings[1] as TrafficSettings,
                    settings[3] as TalvenexLocationSettings,
                    settings[4] as PartnerSettings,
                    settings[5] as PublicTransportSettings,
                    settings[6] as FavoriteSettings,
                    settings[8] as GreenZoneSettings,
                    settings[9] as CampingSettings,
                    settings[10] as TollroadSettings,
                    settings[11] as PassroadSettings,
                    settings[12] as TunnelSettings,
                    settings[13] as RoadhouseSettings,
                    settings[14] as TravelAlertSettings,
                    settings[15] as SightSettings
                )
            }.collect { poiSettings ->
                mutablePoiSettings.postValue(poiSettings)
            }
        }

        viewModelScope.launch {
            // A separate coroutine, so this collection runs independently of the sixteen-flow
            // combine above.
            val poiSettingsFlow = settingsRepository.searchAlongRouteSettings
            poiSettingsFlow.collect { poisAlongRouteSettings ->
                mutablePoisAlongRouteSettings.postValue(poisAlongRouteSettings)
            }
        }
    }

    // #region Login/Logout
    override fun onLogin() {
        // The base class handles its part first. The favorites job then starts and runs at once,
        // because its default asks for an immediate first run. Pins and rows are republished only
        // when travel alerts or sights are selected, since only those rows change with login
        // state.
        super.onLogin()
        startFavoriteRefreshJob()
        if (hasSelectedPoiCategoriesWithLogin()) {
            publishCurrentData(true)
        }
    }

    override fun onLogout() {
        super.onLogout()
        // Favorites require a login, so the favorites pages are dropped and the category is
        // removed from the selection. Its filter chip is also set back to unselected.
        poiCategoriesRequests.removeAll { it.first == PoiCategory.FAVORITES }
        mutableSelectedPoiCategories.value = mutableSelectedPoiCategories.value
            ?.filter { it != PoiCategory.FAVORITES }
            ?.toSet()

        mutablePoiFilterCategories.value = mutablePoiFilterCategories.value?.map { category ->
            if (category.poiCategory == PoiCategory.FAVORITES) category
                .copy(state = FilterCategoryState.UNSELECTED) else category
        }
        // Travel alert and sight pages are dropped, but the categories stay selected. The list
        // then rebuilds without their items, and updatePoiListItems shows the login teaser
        // instead. createCategoryRefreshJob never gives these categories or favorites a refresh
        // job, so removing their pairs leaves no periodic job behind.
        poiCategoriesRequests.removeAll {
            it.first == PoiCategory.TRAVEL_ALERT || it.first == PoiCategory.SIGHT
        }
        cancelFavoriteRefreshJob()
        if (hasSelectedPoiCategoriesWithLogin()) {
            publishCurrentData(true)
        }
    }
    // #endregion

    companion object {
        /**
         * 600 000 ms is ten minutes, the same value as the top-level PoiFavoritesReloadPeriodTime
         * that the favorites job actually uses.
         */
        const val FAVORITES_REFRESH_INTERVAL = 600000L
        /**
         * 500 meters.
         */
        const val NEARBY_STOPS_RADIUS = 500
        /**
         * 60 000 ms, one minute. This is the period of the list republish job started by
         * createListRefreshJob.
         */
        const val REFRESH_INTERVAL = 60000L

        // search radius for public transport stops nearby
        const val DEFAULT_RADIUS_METERS: Int = 500
    }

    /**
     * The id is matched against the favorite locations through getFavorite(id). The delete then
     * uses that location's own id, which can differ from the argument. Nothing happens when no
     * location matches or the match has no id. On failure the error is logged and pins are
     * republished, so the map keeps showing the favorite state from mutablePoiFavorites.
     */
    fun deleteFavorite(id: String) {
        viewModelScope.launchWithErrorHandling({
            val favoriteLocation = getFavorite(id)
            favoriteLocation?.id?.let {
                favoriteRepository.deleteFavorite(it)
            }
        }, {
                it.log()
                this.publishCurrentData(true)
            }
        )
    }

    /**
     * Matching is done by DefinedLocation.isFavorite, not by comparing ids directly. Returns null
     * while the favorite locations are not loaded.
     */
    fun getFavorite(id: String): DefinedLocation? {
        return mutableFavoriteLocations.value?.firstOrNull {
            it.isFavorite(id)
        }
    }

    /**
     * Looks up the favorite POI whose own id equals the argument and converts it with the given
     * context. Returns null when there is no match or favorites are not loaded.
     */
    fun getFavorite(context: Context, id: String): DefinedLocation? {
        return mutablePoiFavorites.value
            ?.firstOrNull {
                it.id == id
            }
            ?.let {
                DefinedLocation.fromMultiPoi(context, it)
            }
    }

    /**
     * Compares latitude and longitude for exact equality. A location with any difference in
     * coordinates, however small, finds no favorite.
     */
    fun getFavoritePoiItem(location: LocationWrapper): MultiPartnerPoiItem? {
        return mutablePoiFavorites.value?.firstOrNull { it.location?.lat == location.lat && it.location?.lon == location.lon }
    }

    /**
     * Each run of the periodic block launches loadFavoritePois and loadSavedRoutes as separate
     * coroutines and does not wait for them. The two loads therefore overlap, and a slow run can
     * still be going when the next period starts. firstLoad is captured by the block, so only its
     * first run passes true.
     */
    fun startFavoriteRefreshJob(doImmediately: Boolean = true) {

        // Only the first run shows the loading state for saved routes
        var firstLoad = true

        // onLogin and startRefreshingJobs can both start this job, and cancelling first keeps them
        // from stacking two periodic jobs. doImmediately is forwarded as launchPeriodicAsync's
        // second argument.
        refreshingFavoritesJob?.cancel()
        refreshingFavoritesJob = viewModelScope.launchPeriodicAsync(
            PoiFavoritesReloadPeriodTime,
            doImmediately
        ) {
            loadFavoritePois()
            loadSavedRoutes(firstLoad)

            firstLoad = false
        }
    }

    /**
     * Used on logout and on pause. Clearing the reference lets a later start create a fresh job.
     */
    private fun cancelFavoriteRefreshJob() {
        logd("refresh favorites job canceled")
        refreshingFavoritesJob?.cancel()
        refreshingFavoritesJob = null
    }

    private fun loadFavoritePois() {

        // transformLatest and collectLatest both cancel the work still running for an older
        // emission when a newer favorites list arrives, so only the latest list is fully handed to
        // LoadFavoritePoisAction. The emitted value is cast to List<MultiPartnerPoiItem> before
        // that.
        viewModelScope.launchWithErrorHandling({
            logd("job refresh for favorites")
            favoriteRepository.getFavorites(true)
                .transformLatest { loadFavoritePoisTransform(this, it) }
                .collectLatest { LoadFavoritePoisAction(this@PoiViewModel)(it as List<MultiPartnerPoiItem>) }
        }, {
                // On failure the favorites list becomes empty and pins and rows are republished.
                // Every favorite flag is recomputed against that empty list.
                it.log()
                mutablePoiFavorites.value = emptyList()

                this.publishCurrentData(true)
            }
        )
    }

    private fun loadSavedRoutes(firstLoad: Boolean) {

        // Only the failure path is handled here. On error the saved routes LiveData becomes Failed
        // with the thrown error; refreshSavedRoutes decides everything else.
        viewModelScope.launchWithErrorHandling(
            { refreshSavedRoutes(firstLoad) },
            {
                mutableSavedRoutes.value = Failed(it)
            }
        )
    }

    /**
     * Resumes after pauseRefreshingJobs. The list job is restarted only when something is
     * selected. Each stored page gets a new refresh job built from its stored filter and request
     * context, and the pages themselves are not reloaded. Favorites and filter listeners then
     * restart. For a logged-in user, saved routes are refreshed with the loading flag set only
     * when no category is selected.
     */
    fun startRefreshingJobs() {

        viewModelScope.launch {

            if (!mutableSelectedPoiCategories.value.isNullOrEmpty()) {
                createListRefreshJob()
            }

            // Pairs are replaced by index with set, which keeps the list size. That is why writing
            // while iterating works here, whereas adding or removing pairs inside this loop would
            // break the iteration.
            for (pair in poiCategoriesRequests.withIndex()) {

                // createCategoryRefreshJob first cancels any job stored for the same category and
                // request context, so a pause that failed to stop a job still cannot leave two
                // running. For categories without periodic refresh it returns null, and the copied
                // pair then holds null.
                val refreshJob = createCategoryRefreshJob(
                    pair.value.first,
                    pair.value.second.filter,
                    pair.value.second.requestContext
                )
                poiCategoriesRequests[pair.index] =
                    Pair(pair.value.first, pair.value.second.copy(refreshJob = refreshJob))
            }

            startFavoriteRefreshJob()

            setupFilterChangeListeners()

            if (isUserLoggedIn()) {
                // Used as the loading flag for refreshSavedRoutes: true only when the selection is
                // an empty set. A null selection gives false.
                val noCategoriesSelected = mutableSelectedPoiCategories.value?.isEmpty() == true
                viewModelScope.launch {
                    refreshSavedRoutes(noCategoriesSelected)
                }
            }
        }
    }

    /**
     * Stops every periodic job and the filter listener, but keeps all loaded pages, filters and
     * request contexts in poiCategoriesRequests. startRefreshingJobs needs those stored values.
     * cancelListRefreshJob also sets the flag that stops a list job still waiting for the next
     * full minute.
     */
    fun pauseRefreshingJobs() {

        for (request in poiCategoriesRequests) {
            request.second.refreshJob?.cancel()
        }

        cancelFavoriteRefreshJob()
        cancelListRefreshJob()

        stopFilterChangeListeners()
    }

    /**
     * Returns a periodic refresh job only for parking, gas stations and e-charging, and null for
     * every other category. It also returns null when no filter is given and no stored pair exists
     * for the category. When the filter argument is null, the filter of the first stored pair of
     * that category is used.
     */
    private fun createCategoryRefreshJob(
        poiCategory: PoiCategory,
        newFilter: PoiFilter? = null,
        requestContext: PoiRequestContext,
    ): Job? {

        val filter: PoiFilter? =
            newFilter ?: poiCategoriesRequests.firstOrNull { it.first == poiCategory }?.second?.filter

        // Pages of one category carry different request contexts, so only the job of the very same
        // page is cancelled. For example, loading page two of gas stations leaves page one's job
        // running, and each page ends up with its own periodic job.
        poiCategoriesRequests.filter { it.first == poiCategory && it.second.requestContext == requestContext }
            .forEach {
                it.second.refreshJob?.cancel()
            }

        return filter?.let {
            when (poiCategory) {
                PoiCategory.PARKING -> {
                    // Passes false where startFavoriteRefreshJob passes its doImmediately flag.
                    viewModelScope.launchPeriodicAsync(poiCategory.getReloadPeriodTime(), false) {

                        refreshParkingCategory(poiCategory, this@PoiViewModel, filter, requestContext)
                    }
                }

                PoiCategory.GAS_STATIONS -> {
                    viewModelScope.launchPeriodicAsync(poiCategory.getReloadPeriodTime(), false) {

                        // Parking and gas stations use their own refresh functions, which receive
                        // this instance. E-charging goes through the shared refreshCategory.
                        refreshFuelCategory(poiCategory, this@PoiViewModel, filter, requestContext)
                    }
                }

                PoiCategory.E_CHARGING -> {
                    viewModelScope.launchPeriodicAsync(poiCategory.getReloadPeriodTime(), false) {

                        refreshCategory(poiCategory, filter, requestContext)
                    }
                }

                else -> null
            }
        }
    }

    /**
     * Builds the favorites category page. The result pairs list items (an optional saved-routes
     * group row first, then the filtered and sorted favorites) with markers for the same
     * favorites. Both come from the favorites that pass the filter; markers are built in filter
     * order, not in the sorted order.
     */
    fun createFavoriteItems(
        savedRoutes: List<FavoriteRoute>, favorites: List<MultiPartnerPoiItem>,
        filter: FavoritePoiFilter
    ):
            Pair<List<PoiItem>, List<FavoriteMarkerData>> {
        // calculate 'number of saved routes' entry
        val routesCount = savedRoutes.count {
            // A route is counted only when at least two of its origin, via and destination points
            // have a geoLocation. For example, origin A with coordinates, via B without, and
            // destination C with coordinates gives two located points, so it counts. Only A and C
            // located, with no vias, counts too, but a route with just one located point does not.
            val routePoints = mutableListOf<FavoriteRoutePoint?>(it.origin)
            if (it.vias != null) routePoints.addAll(it.vias)
            routePoints.add(it.destination)
            routePoints.mapNotNull { point -> point?.geoLocation }.size > 1
        }

        val filteredFavoritesPoisAndParking = favorites.filter {
            // skip favorites whose category or list is disabled in the filter
            val disabledCategories = filter.disabledFavoriteCategories
            // A favorite is dropped when its category, mapped by FavoriteType.fromPoiItemCategory,
            // is in the disabled categories. A null disabled set disables nothing.
            if (disabledCategories == null || !disabledCategories
                    .contains(FavoriteType.fromPoiItemCategory(it))
            ) {
                val listId = it.partnerSpecificAttributes?.favorite?.listId
                // Favorites without a list id belong to the list the filter names "bookmark". With
                // disabled lists ["bookmark"], a favorite with a null or empty listId is dropped.
                // A favorite with listId "x" is dropped only when "x" itself is disabled.
                if (listId.isNullOrEmpty() && filter.disabledFavoriteListsIds?.contains("bookmark") == true) {
                    false
                } else {
                    val disabledListIds = filter.disabledFavoriteListsIds
                    !(disabledListIds != null && disabledListIds.contains(listId))
                }
            } else {
                false
            }
        }
        val poiItems = mutableListOf<PoiItem>()
        poiItems.addAll(
            listOfNotNull(
                if (routesCount > 0) SavedRoutesPoiItem(location = null, amountSavedRoutes = routesCount) else null
            )
        )

        // The same sort resolution as the list view. An explicit user choice wins; otherwise
        // price, distance or alphabetical is chosen by availability.
        val category = sortType ?: getDefaultSorting()

        poiItems.addAll(
            when (category) {
                PoiSortType.PRICE -> {
                    sortFavoritesByPrice(filteredFavoritesPoisAndParking)
                }

                PoiSortType.DISTANCE -> {
                    // sortedBy on a nullable distance places favorites with an unknown distance
                    // first.
                    filteredFavoritesPoisAndParking.sortedBy { it.distance }
                }

                else -> {
                    filteredFavoritesPoisAndParking.sortedWith(compareBy { it.getName(app) })
                }
            }
        )
        val favoriteMarkers = filteredFavoritesPoisAndParking.map { it ->

            val settings = when (it.header.categories?.firstOrNull()) {
                // Each cast assumes getSettings returns the Settings subclass for its type. A
                // mismatch would throw ClassCastException while markers are built.
                PartnerPoiCategory.FUEL -> settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
                PartnerPoiCategory.EFUEL -> settingsRepository.getSettings(SettingsType.EFUEL).value as EFuelSettings
                PartnerPoiCategory.CAMPING -> settingsRepository.getSettings(SettingsType.CAMPING).value as CampingSettings
                PartnerPoiCategory.PASSROAD -> settingsRepository.getSettings(SettingsType.PASSROAD).value as PassroadSettings
                PartnerPoiCategory.TOLLROAD -> settingsRepository.getSettings(SettingsType.TOLLROAD).value as TollroadSettings
                PartnerPoiCategory.TUNNEL -> settingsRepository.getSettings(SettingsType.TUNNEL).value as TunnelSettings
                PartnerPoiCategory.TALVENEX -> settingsRepository.getSettings(SettingsType.TALVENEX).value as TalvenexLocationSettings
                PartnerPoiCategory.ROADHOUSE -> settingsRepository.getSettings(SettingsType.ROADHOUSE).value as RoadhouseSettings
                PartnerPoiCategory.SIGHT -> settingsRepository.getSettings(SettingsType.SIGHT).value as SightSettings
                PartnerPoiCategory.PARKING -> settingsRepository.getSettings(
                    SettingsType.PARKING
                ).value as ParkingSettings

                else -> null
            }
            it.toFavoriteMarker(app, settings)
        }

        return Pair(poiItems, favoriteMarkers)
    }

    /**
     * Returns three blocks in order. Fuel favorites with a price come first, ascending by the
     * first price of the first price group, whatever fuel that price is for. Fuel favorites
     * without a price follow, then all non-fuel favorites, both in their incoming order. For
     * example, [parking P, fuel A 1.80, fuel B without price, fuel C 1.60] becomes [C, A, B, P].
     */
    private fun sortFavoritesByPrice(favoritesAndParking: List<MultiPartnerPoiItem>): List<MultiPartnerPoiItem> {
        val categorized = favoritesAndParking.groupBy {
            it.header.categories?.firstOrNull() in listOf(PartnerPoiCategory.FUEL)
        }
        val categorizedHasPrice = categorized[true]?.groupBy {
            it.partnerSpecificAttributes?.fuel?.prices?.firstOrNull()?.prices?.firstOrNull()?.price != null
        }
        val result = mutableListOf<MultiPartnerPoiItem>()
        categorizedHasPrice?.get(true)?.let {
            result.addAll(
                it.sortedBy { item ->
                    item.partnerSpecificAttributes?.fuel?.prices?.firstOrNull()?.prices?.firstOrNull()?.price
                }
            )
        }
        categorizedHasPrice?.get(false)?.let {
            // Inserting at result.size is the same as appending. It keeps priced fuel, unpriced
            // fuel and other favorites in that block order.
            result.addAll(result.size, it)
        }
        categorized[false]?.let {
            result.addAll(result.size, it)
        }
        return result
    }

    /**
     * The chips are updated in any case, because the traffic chip's future-time flag depends on
     * the new time. With reloadPois, the last area is reloaded and the traffic flow layer is
     * re-evaluated. The reload matters because the traffic filter flow reads the time only when it
     * is created.
     */
    fun setTrafficTime(timeSelectionData: TimeSelectionData, reloadPois: Boolean) {

        mutableTimeSelectionData.value = timeSelectionData
        publishPoiSelectionState()

        if (reloadPois) {
            mutableLastUsedSearchArea?.let(::loadSelectedPoiCategoriesInSearchArea)
            applyMapLayerSettings()
        }
    }

    /**
     * Besides cancelling the running job, the flag tells a createListRefreshJob coroutine still
     * waiting in its delay not to start a new one.
     */
    private fun cancelListRefreshJob() {
        logd("refresh job canceled")
        refreshingItemJob?.cancel()
        refreshingItemJob = null
        shouldCancelRefreshJob = true
    }

    /**
     * Iterates the set taken before the first change. deselectCategory replaces the LiveData value
     * with a new set each time, so this set is not modified during the loop. Each call starts a
     * reload of the last area, and each reload cancels the previous one, so only the last reload,
     * with an empty selection, completes.
     */
    fun deselectCategories() {
        mutableSelectedPoiCategories.value?.let {
            for (item in it)
                deselectCategory(item)
        }
        sortType = null
    }

    /**
     * A fixed order: remove from the selection, update the chips, stop the list job if nothing
     * remains, cancel and drop this category's pages, recheck settings changes, then reload the
     * last area and the map layer. The reload runs even when the selection is now empty. In that
     * case both LiveData go through Loading and end with empty data.
     */
    fun deselectCategory(poiCategory: PoiCategory) {
        logd("deselected category $poiCategory")
        val currentSelectedPoiCategories =
            mutableSelectedPoiCategories.value?.toMutableSet() ?: mutableSetOf()
        currentSelectedPoiCategories.remove(poiCategory)
        mutableSelectedPoiCategories.value = currentSelectedPoiCategories

        publishPoiSelectionState()
        // Reads the source directly, because the distinctUntilChanged view may not have caught up
        // with the assignment above.
        if (mutableSelectedPoiCategories.value?.isEmpty() == true) {
            cancelListRefreshJob()
        }

        logd("job canceled for $poiCategory")
        // Every page of the category is handled, since one category can have several pairs.
        poiCategoriesRequests.filter { it.first == poiCategory }.forEach {

            it.second.refreshJob?.cancel()
        }
        poiCategoriesRequests.removeAll { it.first == poiCategory }

        checkSettingsChanges()

        mutableLastUsedSearchArea?.let(::loadSelectedPoiCategoriesInSearchArea)
        applyMapLayerSettings()

        // The user's sort choice survives as long as at least one category remains selected.
        if (currentSelectedPoiCategories.isEmpty()) sortType = null
    }

    /**
     * Creates a new refresh job that refreshes the data every minute,
     * starting at the next full minute.
     */
    private fun createListRefreshJob() {
        // Waits until the next full minute before it starts republishing every minute. For
        // example, at 10:12:45 the second is 45, so it waits 1000 × (60 − 45) = 15 000 ms and
        // starts at 10:13:00. At exactly :00 it waits a full 60 s. The launched coroutine itself
        // is not kept, which is why shouldCancelRefreshJob exists.
        viewModelScope.launch {
            logd("new refresh job requested")
            // Resetting the flag here means only a cancel arriving during the following delay
            // stops this job.
            shouldCancelRefreshJob = false

            // always wait until the time is a rounded minute more e.g. 10:12 -> 10:13
            delay(1000L * (60 - ZonedDateTime.now().second))

            refreshingItemJob?.cancel()
            refreshingItemJob = if (!shouldCancelRefreshJob) {
                // Each tick calls publishCurrentData(false), so map pins stay as they are and only
                // the list path runs again.
                viewModelScope.launchPeriodicAsync(REFRESH_INTERVAL, true) { publishCurrentData(false) }
            } else {
                null
            }
        }
    }

    /**
     * Reloads the selected categories in the given area. The condition holds only for a non-null
     * empty set; a null value compares null == false and skips the job. The check runs before the
     * load, while the selection still reflects the previous state.
     */
    fun reloadData(searchArea: SearchArea) {
        // Activate auto refresh only if there was no previous category selected,
        // otherwise there was already an auto refresh job active that will
        // refresh the data periodically
        if (mutableSelectedPoiCategories.value?.isNotEmpty() == false) {
            createListRefreshJob()
        }

        loadSelectedPoiCategoriesInSearchArea(searchArea)
    }

    /**
     * Returns at once for an item without id. Only the first pair that holds a matching item
     * different from the given one is updated. An item matches when its id, or as a multi-partner
     * item its favorite referenceId, equals the new item's id. Markers match on id or on a
     * favorite marker's poiReferenceId, and fromPoiItem returning null keeps the old marker.
     */
    fun updatePoi(poi: PoiItem, context: Context) {
        logd("updating poi " + poi.id)
        if (poi.id == null) return
        poiCategoriesRequests.find { poiCategory ->
            poiCategory.second.poiListItems
                .filter { it.id == poi.id || (it as? MultiPartnerPoiItem)?.partnerSpecificAttributes?.favorite?.referenceId == poi.id }
                .any { it != poi }
        }?.let { entry ->
            val updatedListItems = entry.second.poiListItems.map {
                if (it.id == poi.id || (it as? MultiPartnerPoiItem)?.partnerSpecificAttributes?.favorite?.referenceId == poi.id) poi
                else it
            }
            val updatedMarkers = entry.second.poiMapMarkers.map { marker ->
                if (marker.id == poi.id || (marker as? FavoriteMarkerData)?.poiReferenceId == poi.id) {
                    PoiMapMarkerData.fromPoiItem(
                        poi,
                        context,
                        urlConfiguration,
                        authenticationRepository.isLoggedIn()
                    ) ?: marker
                } else {
                    marker
                }
            }
            val updatedEntry = entry.first to entry.second.copy(
                poiListItems = updatedListItems,
                poiMapMarkers = updatedMarkers
            )

            // Removing and re-adding moves the updated page to the end of poiCategoriesRequests.
            // That changes the order used by publishCurrentData and the last pair that loadMorePoi
            // reads for this category's pagination state.
            poiCategoriesRequests.remove(entry)
            poiCategoriesRequests.add(updatedEntry)

            publishCurrentData(true)
        }
    }

    fun selectCategoryAndLoadData(poiCategory: PoiCategory, searchArea: SearchArea) {
        selectCategoriesAndLoadData(setOf(poiCategory), searchArea)
    }

    /**
     * @return price sorting if available, distance sorting when the location is
     * already known, otherwise alphabetical sorting
     */
    private fun getDefaultSorting() = when {
        isSortByPriceAvailable() -> PoiSortType.PRICE
        locationManager.getLastKnownLocation() != null -> PoiSortType.DISTANCE
        else -> PoiSortType.ALPHABETICAL
    }

    /**
     * Adds the given [poiCategories] to the selected categories.
     */
    fun selectCategories(poiCategories: Set<PoiCategory>) {
        // Adds to the selection without loading anything, starting the list refresh job or
        // rechecking settings changes, unlike selectCategoriesAndLoadData. Every selected
        // category's chip is set to loading, not only the new ones.
        mutableSelectedPoiCategories.value =
            (mutableSelectedPoiCategories.value?.toMutableSet() ?: mutableSetOf()).apply {
                addAll(poiCategories)
            }

        publishPoiSelectionState(FilterCategoryState.LOADING)

        applyMapLayerSettings()
    }

    fun selectCategoriesAndLoadData(poiCategories: Set<PoiCategory>, searchArea: SearchArea) {
        // Activate auto refresh only if there was no previous category selected
        // but some selected categories were set, otherwise there was already
        // an auto refresh job active that will refresh the data periodically
        if (mutableSelectedPoiCategories.value?.isNotEmpty() == false) {
            createListRefreshJob()
        }

        mutableSelectedPoiCategories.value =
            (mutableSelectedPoiCategories.value?.toMutableSet() ?: mutableSetOf()).apply {
                addAll(poiCategories)
            }

        // Runs before the load so that the settings-changed indicator reflects the new selection
        // straight away.
        checkSettingsChanges()

        loadSelectedPoiCategoriesInSearchArea(searchArea)

        applyMapLayerSettings()
    }

    fun isFavoritePoiCategorySelected() =
        mutableSelectedPoiCategories.value?.contains(PoiCategory.FAVORITES) == true

    internal fun publishCurrentData(updateMapPins: Boolean) {
        if (updateMapPins) {
            // Markers are gathered from every page of every category, and additional markers not
            // already contained are appended. Each marker is then adjusted to the favorites list:
            // its flag is rewritten only when it disagrees with whether some favorite has
            // referenceId equal to the marker id. For example, a marker with isFavorite false
            // whose id matches a favorite's referenceId becomes asFavorite(true).
            mutablePoiItemsLiveData.value = Loaded(
                poiCategoriesRequests.map { it.second.poiMapMarkers }.flatten().toMutableList()
                    .apply { addAll(additionalMapMarkers.filter { !this.contains(it) }) }.mapNotNull { dto ->
                        // Markers are only built once the POI settings are known
                        poiSettings.value?.let { settings ->
                            val markerData =
                                if ((mutablePoiFavorites.value?.find { it.partnerSpecificAttributes?.favorite?.referenceId == dto.id } != null && dto.isFavorite.not()) ||
                                    (mutablePoiFavorites.value?.find { it.partnerSpecificAttributes?.favorite?.referenceId == dto.id } == null && dto.isFavorite.not().not())
                                ) {
                                    dto.asFavorite(isFavorite = mutablePoiFavorites.value?.find { it.partnerSpecificAttributes?.favorite?.referenceId == dto.id } != null)
                                } else {
                                    dto
                                }

                            // Every marker is published unselected. Its dynamic data is generated
                            // with the current PoiSettings.
                            return@mapNotNull PoiMapMarkerItem(
                                markerData,
                                dynamicPoiMarkerData = markerData.generateDynamicPoiMarkerData(
                                    context = app,
                                    settings = settings
                                ),
                                selected = false
                            )
                        }
                    }.toMutableList()
            )
        }


        // Only BusinessPoiItem rows get their favorite flag reconciled; other items pass through
        // unchanged. A row counts as favorite when a favorite's referenceId equals its header id,
        // or equals the row's own favorite referenceId when it is a multi-partner item. The flag
        // is rewritten only when it disagrees.
        val poiListItems = poiCategoriesRequests.map { it.second.poiListItems }.flatten().map {
            if (it is BusinessPoiItem) {
                val dto = it as BusinessPoiItem
                val multiPartnerItem = it as? MultiPartnerPoiItem
                val isFavorite = mutablePoiFavorites.value?.find { poi ->
                    val referenceId = poi.partnerSpecificAttributes?.favorite?.referenceId
                    referenceId != null && (referenceId == dto.header.id || referenceId == multiPartnerItem?.partnerSpecificAttributes?.favorite?.referenceId)
                } != null
                if ((isFavorite && dto.favorite.not()) || (isFavorite.not() && dto.favorite)) {
                    dto.asFavorite(isFavorite)
                } else {
                    dto
                }
            } else {
                it
            }
        }
        // Each call launches its own coroutine. On a network error the list shows the empty state
        // for the current selection. Other errors are only logged, and the list keeps whatever it
        // held before, which can still be Loading.
        viewModelScope.launchWithErrorHandling({
            publishCurrentDataSteps(poiListItems)
        }) {
            it.log()

            when (it.cause) {
                ExceptionCause.NETWORK_ERROR -> {
                    updateEmptyState(selectedCategories = mutableSelectedPoiCategories.value?.toList() ?: listOf())
                }
                else -> {}
            }
        }
    }

    fun loadMorePoi() {
        // Proceeds only when something is selected, the list is not Loading and no PoiLoadingItem
        // is already shown. A null list value passes the last test through the `!= false`
        // comparison. For example, a Loaded list containing placeholders makes isEmpty false, so a
        // second scroll event does nothing until the placeholders are gone.
        if (mutableSelectedPoiCategories.value.isNullOrEmpty().not() && poiListItemsLiveData.value !is Loading && poiListItemsLiveData.value?.data?.filterIsInstance<PoiLoadingItem>()?.isEmpty() != false) {
            // Pages are grouped per category, and only the pagination state of the newest page
            // decides whether a category has more.
            poiCategoriesRequests.groupBy { it.first }.filter { it.value.last().second.paginationState == PaginationState.NEXT_PAGE_AVAILABLE }.keys.let { poiCategoriesWithNextPageAvailable ->
                if (poiCategoriesWithNextPageAvailable.isNotEmpty()) {
                    (mutablePoiListItemsLiveData.value as? Loaded<List<PoiListItem>>)?.data?.let {
                        // Two placeholders are appended once for all categories that are loading,
                        // and only when the current value is Loaded.
                        mutablePoiListItemsLiveData.value = Loaded(it.toMutableList().apply { addAll(listOf(PoiLoadingItem(), PoiLoadingItem())) })
                    }

                    // Each category gets its own coroutine, so categories page independently and
                    // each publishes its own result.
                    poiCategoriesWithNextPageAvailable.forEach { poiCategory ->
                        viewModelScope.launchWithErrorHandling({
                            // Search area as it was when this request started
                            val localLastUsedSearchArea = mutableLastUsedSearchArea ?: return@launchWithErrorHandling
                            // The context of the newest page determines the next request: stream
                            // requests continue from their stream marker, and list requests
                            // advance their page. loadPoiCategoryPage returns null for public
                            // transport and favorites or when no pair exists, and then nothing is
                            // added.
                            val poiRequestContext = poiCategoriesRequests.lastOrNull { it.first == poiCategory }?.second?.requestContext
                            val currentRequestContext = poiRequestContext ?: return@launchWithErrorHandling

                            when (currentRequestContext) {
                                is PoiRequestContext.StreamPoiRequest -> {
                                    // Make request for next stream POI page
                                    loadPoiCategoryPage(
                                        poiCategory, localLastUsedSearchArea, currentRequestContext.copyNextPage(currentRequestContext.streamMarker)
                                    )
                                }
                                else -> {
                                    // Make request for next list POI page
                                    loadPoiCategoryPage(poiCategory, localLastUsedSearchArea, (currentRequestContext as PoiRequestContext.ListPoiRequest).getNextPage())
                                }
                            }?.let { response ->
                                if (mutableSelectedPoiCategories.value?.contains(poiCategory) == true) {
                                    // The new page is kept only if the category is still selected
                                    // when the response arrives. A category deselected during the
                                    // request loses its result.
                                    poiCategoriesRequests.add(Pair(poiCategory, response))
                                }
                            }

                            // The list is republished without touching pins. Pages loaded this way
                            // carry no markers, so the map keeps the first page's markers.
                            publishCurrentData(false)


                        }) {
                            it.log()

                            (mutablePoiListItemsLiveData.value as? Loaded<List<PoiListItem>>)?.data?.let {
                                // On error only the placeholders are removed, and pages that were
                                // already loaded stay.
                                mutablePoiListItemsLiveData.value = Loaded(it.toMutableList().apply {
                                    removeAll { item -> item is PoiLoadingItem }
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Categories are loaded one after another in the order of the selection taken when the load
     * starts. A category added during the load waits for the next load. If any category throws,
     * the remaining ones are skipped and both LiveData become Failed. Pairs added before the
     * failure stay in poiCategoriesRequests, and lastUsedSearchArea keeps its previous value.
     */
    private fun loadSelectedPoiCategoriesInSearchArea(searchArea: SearchArea) {
        loadSelectedPoiCategoriesJob?.cancel()

        loadSelectedPoiCategoriesJob = viewModelScope.launchWithErrorHandling({
            mutablePoiItemsLiveData.value = Loading()
            mutablePoiListItemsLiveData.value = Loading()
            publishPoiSelectionState(FilterCategoryState.LOADING)

            // cancel the current requests
            poiCategoriesRequests.forEach {
                // The old pages' refresh jobs are cancelled before the list is cleared. Once
                // cleared, their jobs could no longer be reached.
                it.second.refreshJob?.cancel()
            }

            poiCategoriesRequests.clear()

            val selectedPoiCategories = mutableSelectedPoiCategories.value

            selectedPoiCategories?.forEach { poiCategory ->
                val request = loadPoisFirstPageAndMarker(poiCategory, searchArea)

                // check again, the user data may have been changed in the meantime
                if (mutableSelectedPoiCategories.value?.contains(poiCategory) == true) {
                    poiCategoriesRequests += poiCategory to request
                }
            }

            // Must be set before setupFilterChangeListeners, which reads lastUsedSearchArea to
            // build the new filter flows.
            mutableLastUsedSearchArea = searchArea
            mutableLastUsedPoiCategories = selectedPoiCategories

            // restart the filter change listeners for the new requests
            setupFilterChangeListeners()

            publishCurrentData(updateMapPins = true)
        }, {
            it.log()
            mutablePoiItemsLiveData.value = Failed(it)
            mutablePoiListItemsLiveData.value = Failed(it)
        })
    }

    private fun stopFilterChangeListeners() {
        // Only the listener job is cancelled; the stored requests are kept.
        filterChangeObserveJob?.cancel()
    }

    /**
     * Does nothing when no search has completed yet. The requests are snapshotted, so the
     * collector compares against the pages as they were at this moment. One filter flow is created
     * per pair, so a category with several pages contributes several flows. combine emits the
     * whole list whenever any of them changes, after each has emitted once.
     */
    private fun setupFilterChangeListeners() {
        filterChangeObserveJob?.cancel()

        filterChangeObserveJob = viewModelScope.launch {
            lastUsedSearchArea
                ?.let { searchArea ->
                    val poiCategoryRequestsSnapshot = poiCategoriesRequests.toMutableList()

                    val filterFlows = poiCategoryRequestsSnapshot
                        .map {
                            // Filter flows are built for the given area at this moment, and the
                            // traffic flow also captures the current time selection. A new area or
                            // time only takes effect when this method runs again.
                            getPoiFilterFlow<PoiFilter>(it.first, searchArea)
                        }

                    combine(*filterFlows.toTypedArray()) { it.toList() }
                        .collect(
                            FilterChangeCollector(
                                viewModel = this@PoiViewModel,
                                searchArea = searchArea,
                                categoryRequests = poiCategoryRequestsSnapshot
                            )
                        )
                }
        }
    }

    /**
     * Distance sorting needs a base location. Custom locations come from the search mode, and the
     * user location comes from LocationManager. Without a user location, the request falls back to
     * name ascending with no location. For example, distance may be the default because a last
     * known location exists, but a null from getLastOrCurrentLocation still turns the request into
     * NAME_ASC.
     */
    private suspend fun getFirstPageInfo(): PoiRequestContext.ListPoiRequest {
        val requestSort = getRequestSortType()

        return when (requestSort) {
            PoiSort.DISTANCE_ASC -> {
                when (val locationBase = poiSearchMode.locationBase) {
                    is LocationBase.CustomLocation ->
                        PoiRequestContext.getDefaultContext(
                            requestSort,
                            locationBase.location
                        )

                    LocationBase.UserLocation ->
                        locationManager.getLastOrCurrentLocation()?.let { location ->
                            PoiRequestContext.getDefaultContext(requestSort, location)
                        } ?: PoiRequestContext.getDefaultContext(PoiSort.NAME_ASC, null)
                }
            }
            else -> {
                PoiRequestContext.getDefaultContext(requestSort, null)
            }
        }
    }

    /**
     * The when has no else branch, so a new PoiCategory fails to compile until it gets a branch
     * here. The unchecked cast is erased at runtime. If a caller asks for the wrong filter class
     * T, the ClassCastException appears where the value is first used as T, not here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : PoiFilter> getPoiFilterFlow(
        poiCategory: PoiCategory,
        searchArea: SearchArea
    ): Flow<T> = when (poiCategory) {
        PoiCategory.PARKING ->
            settingsRepository.getSettings(SettingsType.PARKING)
                .parkingPoiFilter(searchArea)
        PoiCategory.GAS_STATIONS ->
            settingsRepository.getSettings(SettingsType.FUEL)
                .gasStationsPoiFilter(searchArea)
        PoiCategory.E_CHARGING ->
            settingsRepository.getSettings(SettingsType.EFUEL)
                .eChargingPoiFilter(searchArea)
        PoiCategory.TALVENEX ->
            settingsRepository.getSettings(SettingsType.TALVENEX)
                .talvenexPoiFilter(searchArea)
        // The time is read once when the flow is created, not on each emission.
        PoiCategory.TRAFFIC ->
            settingsRepository.getSettings(SettingsType.TRAFFIC)
                .trafficPoiFilter(
                    searchArea,
                    mutableTimeSelectionData.value?.time
                )
        PoiCategory.PUBLIC_TRANSPORT ->
            settingsRepository.getSettings(SettingsType.PUBLIC_TRANSPORT)
                .publicTransportPoiFilter(searchArea)
        PoiCategory.PARTNER ->
            settingsRepository.getSettings(SettingsType.PARTNERS)
                .partnerPoiFilter(searchArea)
        PoiCategory.FAVORITES ->
            settingsRepository.getSettings(SettingsType.FAVORITES)
                .favoritesPoiFilter(searchArea)
        PoiCategory.GREENZONE ->
            settingsRepository.getSettings(SettingsType.GREENZONE)
                .greenzonePoiFilter(searchArea)
        PoiCategory.CAMPING ->
            settingsRepository.getSettings(SettingsType.CAMPING)
                .campingPoiFilter(searchArea)
        PoiCategory.PASSROAD ->
            settingsRepository.getSettings(SettingsType.PASSROAD)
                .passroadPoiFilter(searchArea)
        PoiCategory.TOLLROAD ->
            settingsRepository.getSettings(SettingsType.TOLLROAD)
                .tollroadPoiFilter(searchArea)
        PoiCategory.TUNNEL ->
            settingsRepository.getSettings(SettingsType.TUNNEL)
                .tunnelPoiFilter(searchArea)
        PoiCategory.ROADHOUSE ->
            settingsRepository.getSettings(SettingsType.ROADHOUSE)
                .roadhousePoiFilter(searchArea)
        PoiCategory.TRAVEL_ALERT ->
            settingsRepository.getSettings(SettingsType.TRAVEL_ALERT)
                .travelAlertPoiFilter(searchArea)
        PoiCategory.SIGHT ->
            settingsRepository.getSettings(SettingsType.SIGHT)
                .sightPoiFilter(searchArea)
    } as Flow<T>

    // The settings-to-filter steps, one flow class per category.
    private fun Flow<Settings<*>>.parkingPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = ParkingPoiFilterFlow(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.gasStationsPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = FuelFilterFlow(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.eChargingPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = EFuelFilterFlow(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.talvenexPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = TalvenexLocationPoiFilterFlow(this, searchArea, this@PoiViewModel)
    /**
     * Traffic is the only category whose filter also depends on the selected time.
     */
    private fun Flow<Settings<*>>.trafficPoiFilter(searchArea: SearchArea, time: ZonedDateTime?): Flow<PoiFilter> = PoiFilterFlowTraffic(this, searchArea, this@PoiViewModel, time)
    private fun Flow<Settings<*>>.publicTransportPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = PoiFilterFlowPublicTransport(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.partnerPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = PoiFilterFlowPartner(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.favoritesPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = FavoriteFilterFlow(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.greenzonePoiFilter(searchArea: SearchArea): Flow<PoiFilter> = GreenZoneFilterFlow(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.campingPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = CampingFilterFlow(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.passroadPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = PoiFilterFlowPassroad(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.tollroadPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = PoiFilterFlowTollroad(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.tunnelPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = PoiFilterFlowTunnel(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.roadhousePoiFilter(searchArea: SearchArea): Flow<PoiFilter> = PoiFilterFlowRoadhouse(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.travelAlertPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = TravelAlertPoiFilterFlow(this, searchArea, this@PoiViewModel)
    private fun Flow<Settings<*>>.sightPoiFilter(searchArea: SearchArea): Flow<PoiFilter> = SightPoiFilterFlow(this, searchArea, this@PoiViewModel)

    /**
     * Suspends until the category's filter flow emits, takes that first value and stops
     * collecting.
     */
    internal suspend fun <T : PoiFilter> getPoiFilter(
        poiCategory: PoiCategory,
        searchArea: SearchArea
    ): T = getPoiFilterFlow<T>(poiCategory, searchArea).first()

    /**
     * Loads one page of the given POI category: picks the matching filter and calls the
     * repository for that category. Returns null if the category has no pending request
     * or cannot be paged.
     */
    private suspend fun loadPoiCategoryPage(
        poiCategory: PoiCategory,
        searchArea: SearchArea,
        poiRequestContext: PoiRequestContext
    ): PoiRequest? {
        // The result is discarded. This line only returns null when no page of the category has
        // been loaded yet.
        poiCategoriesRequests.findLast { it.first == poiCategory }?.second ?: return null
        var results: List<PoiItem> = emptyList()
        val newFilter: PoiFilter
        val newRequestContext: PoiRequestContext
        when (poiCategory) {
            PoiCategory.PARKING -> {
                val filter = getPoiFilter<ParkingPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getMultiParkingList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.GAS_STATIONS -> {
                val filter: FuelPoiSearchFilter =
                    getPoiFilter<FuelPoiSearchFilter>(poiCategory, searchArea)
                // Gas stations and camping are loaded as stream requests. The repository returns
                // the updated request context along with the items, and that context is stored so
                // the next page continues from it. All other categories keep the context they were
                // called with.
                val pageResult = poiRepository.getFuelList(filter, poiRequestContext.toStreamPoiRequest())
                newFilter = filter
                newRequestContext =  pageResult.first
                results = pageResult.second
            }

            PoiCategory.E_CHARGING -> {
                val filter: EFuelPoiFilter =
                    getPoiFilter<EFuelPoiFilter>(poiCategory, searchArea)
                results = poiRepository.getEFuelList(filter, poiRequestContext).toMutableList()
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TALVENEX ->{
                val filter: TalvenexPoiSearchFilter =
                    getPoiFilter<TalvenexPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTalvenexList(filter, poiRequestContext).toMutableList()
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TRAFFIC -> {
                val filter = getPoiFilter<TrafficPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getMultiTrafficList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.PUBLIC_TRANSPORT -> {
                // Public transport and favorites always come back as a single page, so there is no
                // next page to load.
                return null
            }

            PoiCategory.PARTNER ->{
                val filter: PartnerPoiSearchFilter =
                    getPoiFilter<PartnerPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getPartnersList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.FAVORITES -> return null

            PoiCategory.GREENZONE -> {
                val filter: GreenZonesSearchFilter =
                    getPoiFilter<GreenZonesSearchFilter>(poiCategory, searchArea)

                results = poiRepository.getGreenZones(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.CAMPING -> {
                val filter: CampingSearchFilter =
                    getPoiFilter<CampingSearchFilter>(poiCategory, searchArea)
                val pageResult = poiRepository.getCampingList(filter, poiRequestContext.toStreamPoiRequest())
                newFilter = filter
                newRequestContext = pageResult.first
                results = pageResult.second
            }

            PoiCategory.PASSROAD -> {
                val filter: PassroadSearchFilter =
                    getPoiFilter<PassroadSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getPassroadList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TOLLROAD -> {
                val filter: TollroadSearchFilter =
                    getPoiFilter<TollroadSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTollroadList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TUNNEL -> {
                val filter: TunnelSearchFilter =
                    getPoiFilter<TunnelSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTunnelList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.ROADHOUSE -> {
                val filter: RoadhouseSearchFilter =
                    getPoiFilter<RoadhouseSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getRoadhouseList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TRAVEL_ALERT -> {
                val filter: TravelAlertSearchFilter =
                    getPoiFilter<TravelAlertSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTravelAlertList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.SIGHT -> {
                val filter: SightSearchFilter =
                    getPoiFilter<SightSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getSightList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }
        }

        // The new page gets its own refresh job. Only the pair with the same category and context
        // is cancelled, so earlier pages' jobs keep running.
        val refreshJob: Job? = createCategoryRefreshJob(poiCategory, newFilter, newRequestContext)
        // The marker list is empty, because further pages only add list rows. The pagination state
        // is derived from the context and the number of results.
        return PoiRequest(
            newFilter,
            results,
            emptyList(),
            refreshJob,
            newRequestContext,
            newRequestContext.toPaginationState(results.size)
        )
    }

	/**
	 * Loads the first page of one category together with its map markers. Each branch assigns the
	 * filter exactly once and yields the list. Stream categories also replace the request context
	 * with the one the repository returns. Public transport and favorites return early with their
	 * own markers and a last-page state, so loadMorePoi never asks them for more.
	 */
	private suspend fun loadPoisFirstPageAndMarker(poiCategory: PoiCategory, searchArea: SearchArea): PoiRequest {
		// create filter
		val filter: PoiFilter
		// Computed before the branch, so every category starts from the same sort and base
		// location.
		var requestStatus: PoiRequestContext = getFirstPageInfo()
		// get the list
		val poiList = when (poiCategory) {
			PoiCategory.PARKING -> {
				filter = getPoiFilter<ParkingPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getMultiParkingList(filter, requestStatus)
			}
			PoiCategory.GAS_STATIONS -> {
				filter = getPoiFilter<FuelPoiSearchFilter>(poiCategory, searchArea)
				val result = poiRepository.getFuelList(filter, requestStatus.toStreamPoiRequest())
				requestStatus = result.first
				result.second
			}
			PoiCategory.E_CHARGING -> {
				filter = getPoiFilter<EFuelPoiFilter>(poiCategory, searchArea)
				poiRepository.getEFuelList(filter, requestStatus)
			}
			PoiCategory.TALVENEX -> {
				filter = getPoiFilter<TalvenexPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getTalvenexList(filter, requestStatus)
			}
			PoiCategory.TRAFFIC -> {
				filter = getPoiFilter<TrafficPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getMultiTrafficList(filter, requestStatus)
			}
			PoiCategory.PUBLIC_TRANSPORT -> {
				filter = getPoiFilter<PublicTransportPoiSearchFilter>(poiCategory, searchArea)
				// Returns null for public transport, since no periodic job exists for it. The call
				// still cancels any job stored for the same category and context.
				val refreshJob = createCategoryRefreshJob(poiCategory, filter, requestStatus)
				// Each stop gets its distance from the current base location, and stops whose
				// distance cannot be computed keep the distance they came with. The list is sorted
				// only for distance sorting, with unknown distances first; otherwise the
				// repository order stays.
				val poiList = poiRepository.getPublicTransportList(filter).map {
					val distance = it.location?.let { location -> getDistance(location) }
					if (null == distance) {
						it
					} else {
						it.copy(distance = distance)
					}
				}.let {
					when (getRequestSortType()) {
						PoiSort.DISTANCE_ASC -> it.sortedBy { item -> item.distance }
						else -> it
					}
				}
				val publicTransportMarkerData = poiList.map {
					// Asserts a non-null id and takes the first name of type NAME. A stop without
					// either throws and fails the whole load.
					PublicTransportMarkerData(
						id = it.id!!,
						name = it.header.names.first { name -> name.type == NameType.NAME }.value,
						locations = it.geoData.coordinates,
						isFavorite = it.favorite
					)
				}
				return PoiRequest(
					filter = filter,
					poiListItems = poiList,
					poiMapMarkers = publicTransportMarkerData,
					refreshJob = refreshJob,
					requestContext = requestStatus,
					paginationState = PaginationState.LAST_PAGE_LOADED
				)
			}
			PoiCategory.PARTNER -> {
				filter = getPoiFilter<PartnerPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getPartnersList(filter, requestStatus)
			}
			PoiCategory.FAVORITES -> {
				// Both loads are launched and not awaited. The items built below use the favorites
				// and saved routes already in memory, and the fresh results arrive later through
				// the favorites collector.
				loadFavoritePois()
				loadSavedRoutes(false)
				filter = getPoiFilter<FavoritePoiFilter>(poiCategory, searchArea)
				val refreshJob = createCategoryRefreshJob(poiCategory, filter, requestStatus)
				// On the very first selection, before any favorites have loaded, this produces an
				// empty favorites page.
				val favorites = createFavoriteItems(mutableFavoriteRoutes, mutablePoiFavorites.value.orEmpty(), filter)
				return PoiRequest(
					filter = filter,
					poiListItems = favorites.first,
					poiMapMarkers = favorites.second,
					refreshJob = refreshJob,
					requestContext = requestStatus,
					paginationState = PaginationState.LAST_PAGE_LOADED
				)
			}
			PoiCategory.GREENZONE -> {
				filter = getPoiFilter<GreenZonesSearchFilter>(poiCategory, searchArea)
				poiRepository.getGreenZones(filter, requestStatus)
			}
			PoiCategory.CAMPING -> {
				filter = getPoiFilter<CampingSearchFilter>(poiCategory, searchArea)
				val result = poiRepository.getCampingList(filter, requestStatus.toStreamPoiRequest())
				requestStatus = result.first
				result.second
			}
			PoiCategory.PASSROAD -> {
				filter = getPoiFilter<PassroadSearchFilter>(poiCategory, searchArea)
				poiRepository.getPassroadList(filter, requestStatus)
			}
			PoiCategory.TOLLROAD -> {
				filter = getPoiFilter<TollroadSearchFilter>(poiCategory, searchArea)
				poiRepository.getTollroadList(filter, requestStatus)
			}
			PoiCategory.TUNNEL -> {
				filter = getPoiFilter<TunnelSearchFilter>(poiCategory, searchArea)
				poiRepository.getTunnelList(filter, requestStatus)
			}
			PoiCategory.ROADHOUSE -> {
				filter = getPoiFilter<RoadhouseSearchFilter>(poiCategory, searchArea)
				poiRepository.getRoadhouseList(filter, requestStatus)
			}
			PoiCategory.TRAVEL_ALERT -> {
				filter = getPoiFilter<TravelAlertSearchFilter>(poiCategory, searchArea)
				poiRepository.getTravelAlertList(filter, requestStatus)
			}
			PoiCategory.SIGHT -> {
				filter = getPoiFilter<SightSearchFilter>(poiCategory, searchArea)
				poiRepository.getSightList(filter, requestStatus)
			}
		}

		// Only parking, gas stations and e-charging get a non-null job. Markers come from a
		// separate repository call on the filter alone, not from the list page.
		val refreshJob = createCategoryRefreshJob(poiCategory, filter, requestStatus)
		val markerList = poiRepository.getMapMarkers(filter)
		return PoiRequest(
			filter = filter,
			poiListItems = poiList,
			poiMapMarkers = markerList,
			refreshJob = refreshJob,
			requestContext = requestStatus,
			paginationState = requestStatus.toPaginationState(poiList.size)
		)
	}

    /**
     * Maps the effective sort to the request sort. Price sorting uses the sort type of the fuel
     * selected in the fuel settings, so it relies on the fuel settings value being FuelSettings.
     */
    internal fun getRequestSortType(): PoiSort {
        return when(sortType ?: getDefaultSorting()) {
            PoiSortType.DISTANCE -> PoiSort.DISTANCE_ASC
            PoiSortType.PRICE -> {
                val selectedFuel = settingsRepository.getSettings(SettingsType.FUEL)
                (selectedFuel.value as FuelSettings).selectedFuel.getSortType()
            }
            PoiSortType.ALPHABETICAL -> PoiSort.NAME_ASC
        }
    }

    internal fun updateEmptyState(selectedCategories: List<PoiCategory>) {
        // Always publishes exactly one row. With one category: favorites show a login prompt when
        // logged out, and others show the search-mode empty state with that category's icon. With
        // several categories the generic search-mode state is shown; with none, a pin icon and the
        // empty category title.
        mutablePoiListItemsLiveData.value = Loaded(listOf(if (selectedCategories.size == 1) {
            if (selectedCategories.contains(PoiCategory.FAVORITES)) {
                if (isUserLoggedIn()) {
                    PoiEmptyStateViewData(
                        ImageResource.DrawableRes(R.drawable.ic_shapes_star_star_large_outline),
                        R.string.poi_list_empty_favorites
                    )
                } else {
                    PoiEmptyStateViewData(
                        ImageResource.DrawableRes(R.drawable.ic_shapes_star_star_large_outline),
                        R.string.poi_list_empty_favorites_unauthorized,
                        R.string.poi_list_empty_favorites_unauthorized_button_login
                    )
                }
            } else {
                val timeSelection = mutableTimeSelectionData.value
                val startTime = timeSelection?.time
                // Only a past traffic selection can be limited to traffic flow data
                val onlyTrafficFlowAllowed =
                    if (selectedCategories.contains(PoiCategory.TRAFFIC) && timeSelection != null && startTime != null && startTime.isBefore(
                            ZonedDateTime.now()
                        )) poiSettings.value?.trafficSettings?.onlyTrafficFlowAllowed else false
                PoiEmptyStateViewData.toSearchMode(poiSearchMode, selectedCategories[0].iconRes, onlyTrafficFlowAllowed)
            }
        }
        else if (selectedCategories.size > 1)
            PoiEmptyStateViewData.toSearchMode(poiSearchMode)
        else
            PoiEmptyStateViewData(
                ImageResource.DrawableRes(R.drawable.ic_icon_pin),
                R.string.poi_list_empty_category_title
            )
        ))
    }

    internal suspend fun updatePoiListItems(
        pois: List<PoiItem>
    ) {
        // Items without a location convert to null. The saved-routes row has no location, so it is
        // turned into a group row here. Any other item that does not convert is dropped.
        val items = pois.mapNotNull { poi ->
            val itemViewData = convertToPoiListViewData(poi, null)
            itemViewData ?: if (poi is SavedRoutesPoiItem) PoiGroupListViewData(
                poi.id,
                poi.getName(app),
                ImageResource.DrawableRes(poi.iconResource),
                poi.getAdditionalInfos(app),
                poi,
                true
            ) else null
        }
        val actualSortType = sortType ?: getDefaultSorting()
        var enrichedPoiListItems: List<PoiListItem> = selectedPoiCategories.value?.let { categories ->
            if (categories.size > 1) {
                // With several categories, rows are sorted across categories. Rows that are not
                // PoiListViewData, and unknown distances, sort first. Price sorting leaves the
                // incoming order, since price is only offered for a single category.
                when (actualSortType) {
                    PoiSortType.DISTANCE -> items.sortedBy { (it as? PoiListViewData)?.distance }
                   PoiSortType.ALPHABETICAL -> items.sortedBy { (it as? PoiListViewData)?.name }
                    else -> items
                }
            } else {
                if (actualSortType == PoiSortType.PRICE) {
                    // The header is only inserted when every item is a FuelItem. That also
                    // guarantees every row is a PoiListViewData, so the cast below cannot fail.
                    // For example, with rows priced 1.6, 1.7, none, none, the header goes in at
                    // index 2.
                    val updateItems = pois.all { it is FuelItem }
                    if (updateItems) {
                        // Items without a price get a header in front of them
                        val index = items.indexOfFirst { (it as PoiListViewData).priceText.isNullOrEmpty() }
                        if (index != -1) {
                            items.toMutableList().apply { add(index, PoiNoPriceHeaderItem()) }
                        } else {
                            items
                        }
                    } else {
                        items
                    }
                } else {
                    items
                }
            }
        } ?: items
        // The teaser goes to the top only for logged-out users who selected travel alerts or
        // sights.
        if (!isUserLoggedIn() && hasSelectedPoiCategoriesWithLogin()) {
            enrichedPoiListItems = enrichedPoiListItems.toMutableList().apply { add(0, PoiLoginTeaserItem()) }
        }
        mutablePoiListItemsLiveData.value = Loaded(enrichedPoiListItems)
    }

    /**
     * Builds the list row data for a single POI, resolving its distance where the item kind shows one.
     * Returns null for items without a location or of an unsupported kind.
     */
    private suspend fun convertToPoiListViewData(poi: PoiItem, overridenDistanceBase: LocationBase?): PoiListViewData? {
        // The when picks the first matching type. If an item matched more than one of these types,
        // the earlier branch would build its row.
        val location = poi.location ?: return null

        when (poi) {
            is TalvenexPoiItem -> {
                // Opening hours come from the item; the icon falls back to the headquarter
                // drawable when the first category has no icon.
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.name,
                    icon = ImageResource.DrawableRes(poi.header.categories?.firstOrNull()?.icon ?: R.drawable.ic_talvenex_headquarter),
                    additionalInfo = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }, poi.getOpeningHourLabel(app)),
                    poiLabel = null,
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is ShortTermParkingItem -> {
                val settings = settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings
                // Only the first price group is searched, for the first car price in the unit of
                // the chosen price mode. With no price group or no match, both the price and its
                // unit stay null.
                val price = poi.allPrices?.firstOrNull()?.prices?.firstOrNull { it.vehicle?.vehicleType == VehicleType.CAR && it.unit == settings.priceMode.parkingPriceUnit }
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.type.iconRes),
                    additionalInfo = listOfNotNull(AdditionalInfoText(app.getString(poi.type.title)), poi.getMaxDuration(app), poi.getOpeningInfo(app)),
                    poiLabel = null,
                    priceText = price?.price?.let { LocalizationHelper.getLocalizedCurrency(app, it) },
                    priceUnit = price?.unit?.shortTitle?.let { app.getString(it) },
                    distance = null,
                    isFavorite = isFavorite(poi.header.id),
                    location = location,
                    poi = poi,
                    favoriteable = false
                )
            }
            is ParkingItem -> {
                val settings = settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings
                // The price is chosen the same way as for short-term parking. The row shows the
                // utilization state with its color when utilization is known, and otherwise the
                // opening hours.
                val price = poi.prices?.firstOrNull()?.prices?.firstOrNull { it.vehicle?.vehicleType == VehicleType.CAR && it.unit == settings.priceMode.parkingPriceUnit }
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_parking_open_area),
                    additionalInfo = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) },
                        if (poi.parkingUtilization != null) poi.parkingUtilization.getParkingUtilizationState().run { AdditionalInfoText(getText(app), getTextColor()) } else poi.getOpeningHourLabel(app)),
                    poiLabelList = poi.rating?.getPartnershipLabels(),
                    priceText = price?.price?.let { LocalizationHelper.getLocalizedCurrency(app, it.toDouble()) },
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is FuelItem -> {
                val settings = settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
                // Only the first price group is searched, for the fuel selected in the fuel
                // settings. The price is shown with three decimal digits.
                val price = poi.prices?.firstOrNull()?.prices?.firstOrNull { it.fuel == settings.selectedFuel }

                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = poi.header.getLogoUrl(urlConfiguration)?.let { ImageResource.UrlRes(it.trim()) } ?: poi.operatorLogoId?.let { id ->
                        ImageResource.AssetsRes(String.format("gas-station-logos/fuel__company_icon_%d.png", id.toInt()), R.drawable.ic_gas_station_fallback)
                    } ?: ImageResource.DrawableRes(R.drawable.ic_gas_station_fallback),
                    iconBackgroundRes = R.drawable.ic_poi_border_blue,
                    additionalInfo = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }, poi.getOpeningHourLabel(app)),
                    poiLabelList = poi.rating?.getPartnershipLabels(),
                    priceText = price?.price?.let { LocalizationHelper.getLocalizedCurrency(app, it.toDouble(), digits = 3) },
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is EFuelItem -> {
                val settings = settingsRepository.getSettings(SettingsType.EFUEL).value as EFuelSettings
                // A charging point is kept only when one of its plugs is one of the plug types in
                // the settings, and is shown with the first such plug. Points whose plug has no
                // title resource are dropped as well. A null chargingPoints list gives null
                // sub-items, not an empty list.
                val filteredCPs = poi.chargingPoints?.mapNotNull { cp ->
                    if (cp.plugs.any { it in settings.plugTypes }) {
                        val iconTint = cp.availability?.color()
                        val plugType = cp.plugs.firstOrNull { it in settings.plugTypes }
                        val capacityKw = cp.capacityKw
                        plugType?.titleRes?.let { titleRes ->
                            AdditionalPoiSubItem(
                                iconRes = plugType.iconRes,
                                iconColorRes = iconTint,
                                leftInfo = listOfNotNull(
                                    AdditionalInfoText(app.getString(titleRes), R.color.black_primary),
                                    AdditionalInfoText(app.getString(R.string.efuel_capacityKW_format, capacityKw.toInt()))
                                ),
                                rightInfo = listOfNotNull(cp.availability?.let { AdditionalInfoText(app.getString(it.title)) })
                            )
                        }
                    } else null
                }
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.operator?.companyName ?: poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.getIcon()),
                    additionalInfo = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }, poi.getOpeningHourLabel(app)),
                    poiLabelList = poi.rating?.getPartnershipLabels(),
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    additionalPoiSubItem = filteredCPs,
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is TrafficBroadcastItem -> {
                return PoiListViewData(
                    id = poi.id,
                    name = app.getString(poi.type.stringRes),
                    icon = ImageResource.DrawableRes(if (poi.resolved) poi.type.resolvedIconRes else poi.type.iconRes),
                    additionalInfo = poi.description?.shortDescription?.let { listOf(AdditionalInfoText(it)) } ?: emptyList(),
                    poiLabel = poi.road?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    priceText = null,
                    isFavorite = isFavorite(poi.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = false
                )
            }
            is PublicTransportItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(R.drawable.ic_public_transport),
                    additionalInfo = emptyList(),
                    poiLabel = null,
                    priceText = null,
                    distance = poi.distance,
                    isFavorite = isFavorite(poi.header.id),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is TrafficCameraItem -> {
                return PoiListViewData(
                    id = poi.id,
                    name = poi.displayName ?: app.getString(poi.type.stringRes),
                    icon = ImageResource.DrawableRes(if (poi.resolved) poi.type.resolvedIconRes else poi.type.iconRes),
                    additionalInfo = poi.displayName?.let { listOf(AdditionalInfoText(it)) } ?: emptyList(),
                    poiLabel = poi.road?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    priceText = null,
                    isFavorite = isFavorite(poi.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is MultiPartnerPoiItem -> {
                // Only the first category decides which settings drive price and unit. Parking and
                // parking zones use parking settings, fuel uses fuel settings, and anything else
                // passes null, as does an empty category list.
                val settings: Settings<*>? = when (poi.header.categories?.firstOrNull()) {
                    PartnerPoiCategory.PARKING, PartnerPoiCategory.SHORTTERMPARKING -> settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings
                    PartnerPoiCategory.FUEL -> settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
                    else -> null
                }
                // The fixed "home" and "work" entries always count as favorites. Other items are
                // matched by their favorite referenceId, or by their header id when they have
                // none.
                val favorite = if (poi.header.id == "work" || poi.header.id == "home") true else isFavorite(poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id)
                // Parking zones are areas, so no distance is shown for them
                val distance = when (poi.header.categories?.firstOrNull()) {
                    PartnerPoiCategory.SHORTTERMPARKING -> null
                    else -> getDistance(location, overridenDistanceBase)
                }

                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.getName(app),
                    icon = poi.getIcon(),
                    iconBackgroundRes = poi.getBackgroundRes(),
                    priceText = poi.getPriceInfo(app, settings),
                    priceUnit = poi.getPriceUnit(app, settings),
                    additionalInfo = poi.getAdditionalInfo(app),
                    poiLabel = poi.getPoiLabel(),
                    isFavorite = favorite,
                    distance = distance,
                    location = location,
                    poi = poi,
                    favoriteable = poi.partnerSpecificAttributes?.shorttermparking == null && poi.partnerSpecificAttributes?.traffic == null
                )
            }
            is GreenZonePoiItem -> {
                return PoiListViewData(
                    id = poi.id,
                    name = poi.name,
                    icon = ImageResource.DrawableRes(R.drawable.ic_greenzones_list),
                    additionalInfo = poi.address?.country?.let { listOf(AdditionalInfoText(it)) } ?: emptyList(),
                    poiLabel = null,
                    priceText = null,
                    isFavorite = false,
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = false
                )
            }
            is CampingPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(if (poi.rating?.oeccPartner?.isRatingType == true) R.drawable.map_icon_camping_oecc else poi.header.categories?.firstOrNull()?.icon ?: R.drawable.ic_camping_black),
                    additionalInfo = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }),
                    gpsInfo = listOf(poi.getGeoInfo(app)),
                    poiLabel = null,
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is PassroadPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.operator?.companyName ?: poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_passroad),
                    additionalInfo = listOfNotNull(AdditionalInfoText(poi.format(app))),
                    poiLabel = poi.roadConnection?.number?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is TollroadPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_tollroad),
                    additionalInfo = listOfNotNull(AdditionalInfoText(poi.format(app))),
                    poiLabel = poi.roadConnection?.number?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is TunnelPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_tunnel),
                    additionalInfo = poi.getAdditionalInfo(app),
                    poiLabel = poi.roadConnection?.number?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is RoadhousePoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_restaurant),
                    additionalInfo = poi.getListViewInfo(app),
                    poiLabelList = poi.getPoiLabels(),
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
            is TravelAlertPoiItem -> {
                return PoiListViewData(
                    id = poi.id,
                    name = poi.title,
                    icon = ImageResource.DrawableRes(poi.icon),
                    additionalInfo = if (this.isUserLoggedIn()) poi.getListViewInfo(app) else emptyList(),
                    poiLabelList = poi.getPoiLabels(),
                    priceText = null,
                    isFavorite = false,
                    isLocked = !this.isUserLoggedIn(),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = false
                )
            }
            is SightPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    name = poi.header.names.first().value,
                    icon = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_sight),
                    additionalInfo = poi.getListViewInfo(app),
                    poiLabelList = poi.getPoiLabels(),
                    priceText = null,
                    isFavorite = isFavorite(poi.header.id),
                    isLocked = !this.isUserLoggedIn(),
                    distance = getDistance(location, overridenDistanceBase),
                    location = location,
                    poi = poi,
                    favoriteable = true
                )
            }
        }

        // Reached for item kinds without a branch; those items are dropped from the list.
        return null
    }

    private fun isFavorite(pointOfInterest: String): Boolean {
        // Matches either the favorite's own id or its referenceId. Returns false while favorites
        // are not loaded.
        return mutablePoiFavorites.value?.any { it.id == pointOfInterest || it.partnerSpecificAttributes?.favorite?.referenceId == pointOfInterest } ?: false
    }

    fun getAvailableSortTypes(): List<ActionSheetSelectorItem> {
        val defaultSorting = getDefaultSorting()

        // Distance and alphabetical are always offered, and price only when available. An explicit
        // sort choice is marked as selected; otherwise the default is. For example, with only gas
        // stations selected and no user choice, price is the default and is marked.
        return mutableListOf(PoiSortType.DISTANCE, PoiSortType.ALPHABETICAL).apply {
            if (isSortByPriceAvailable()) add(PoiSortType.PRICE)
        }.map { type ->
            ActionSheetSelectorItem(type.id, app.getString(type.text), sortType?.let { it == type } ?: (defaultSorting == type))
        }
    }

    /**
     * True only when exactly one category is selected and it is either gas stations or favorites
     * with at least one fuel favorite location. For example, {GAS_STATIONS, PARKING} gives false
     * because of the size check.
     */
    private fun isSortByPriceAvailable() = (mutableSelectedPoiCategories.value?.contains(PoiCategory.GAS_STATIONS) == true
                                                || (mutableSelectedPoiCategories.value?.contains(PoiCategory.FAVORITES) == true
                                                    && mutableFavoriteLocations.value?.any { it.type == FavoriteType.FUEL } == true))
                                                && mutableSelectedPoiCategories.value?.size == 1

    fun setSortType(id: Int) {
        // first throws NoSuchElementException when no sort type has the given id. The reload goes
        // through reloadData, which can start the list job if the selection is an empty set.
        sortType = PoiSortType.values().first { it.id == id }
        mutableLastUsedSearchArea?.let { reloadData(it) }

        // The tracker depends on the single selected category.
        getSortTracker().trackSortChange(sortType ?: getDefaultSorting())
    }

    internal fun checkSettingsChanges() {
        // any stops at the first changed category. Categories without a setting type count as
        // unchanged. Errors are swallowed, leaving the previous value in place.
        viewModelScope.launchWithErrorHandling({
            val results = mutableAreSettingsChanged
            val selectedCategories = mutableSelectedPoiCategories.value
            // stops at the first selected category whose settings differ from the defaults
            results.value = selectedCategories?.any { category ->
                val settingType = category.getSettingType() ?: return@any false
                val currentSetting = settingsRepository.getSettings(settingType).value
                !settingsRepository.isDefaultSetting(currentSetting)
            } ?: false
        }, { })
    }

    internal fun publishPoiSelectionState(state: FilterCategoryState? = null) {
        val previous = mutablePoiFilterCategories.value?.toMutableList()
        val selectedPois = mutableSelectedPoiCategories.value?.toList() ?: listOf()
        // Every entry is rebuilt. Selected categories take the given state, or keep their current
        // state when none is given, and all others become unselected. For example, with {PARKING}
        // selected and LOADING given, parking shows loading and every other chip is unselected.
        mutablePoiFilterCategories.value = previous?.map { category ->
            val currentFilter =
                if (category.poiCategory == PoiCategory.TRAFFIC) {
                    // Only the traffic chip carries the flag, and only for a time after now. A
                    // null time counts as not future.
                    mutableTimeSelectionData.value?.time?.isAfter(ZonedDateTime.now()) ?: false
                } else {
                    false
                }
            val selectionState = when {
                selectedPois.contains(category.poiCategory) && state != null -> state
                selectedPois.contains(category.poiCategory) && state == null -> category.state
                else -> FilterCategoryState.UNSELECTED
            }
            FilterCategory(category.poiCategory, category.settingsOptionItem,
                selectionState,
                currentFilter)
        } ?: listOf()
    }

    internal fun applyMapLayerSettings() {
        // Nothing happens while the selection has no value.
        val selectedPois = mutableSelectedPoiCategories.value ?: return
        val time: ZonedDateTime? = mutableTimeSelectionData.value?.time
        val isTrafficActive = selectedPois.contains(PoiCategory.TRAFFIC)

        // The traffic flow layer is shown only with traffic selected and a past time, and only if
        // the traffic settings allow flow. A future or null time hides it.
        val showTrafficFlow = if (isTrafficActive &&
            time?.isBefore(ZonedDateTime.now()) == true) {
            val trafficSettings = settingsRepository.getSettings(SettingsType.TRAFFIC).value as TrafficSettings
            trafficSettings.trafficFlow
        } else {
            false
        }

        val options = MapLayerOptions(trafficEnabled = showTrafficFlow)
        // Writing only when the options change avoids a needless emission.
        if (mapLayerOptions.value != options) {
            mutableMapLayerOptions.value = options
        }
    }

    fun getPoiOptionsSettings(): OptionsAdditionalInfo {
        // Reports a future traffic time only when traffic is selected and the time lies after now;
        // a null time gives false.
        return if (mutableSelectedPoiCategories.value?.contains(PoiCategory.TRAFFIC) == true &&
            (mutableTimeSelectionData.value?.time?.isAfter(ZonedDateTime.now()) == true)) {
            OptionsAdditionalInfo(isFutureTrafficTime = true)
        } else {
            OptionsAdditionalInfo(isFutureTrafficTime = false)
        }
    }

    internal suspend fun getDistance(location: LocationWrapper, overridenDistanceBase: LocationBase? = null): Long? {
        // An override base wins over the search mode's base. With the user location as base, the
        // result is null when no location is available.
        return when (val locationBase = overridenDistanceBase ?: poiSearchMode.locationBase) {
            is LocationBase.CustomLocation -> locationBase.location.distance(location)
            LocationBase.UserLocation -> locationManager.getLastOrCurrentLocation()?.distance(location)
        }
    }

    fun setPoiSearchMode(bottomSheetStack: List<BottomSheetData>) {
        // Walks the stack from the top down. The first nearby or along-route sheet sets the mode
        // and returns. Other sheets set Default on the way down, so a stack without either ends in
        // Default, and an empty stack leaves the mode unchanged. Each change of mode triggers its
        // own reload through the setter.
        bottomSheetStack.asReversed().apply {
            for (bottomSheetData in this) {
                when (bottomSheetData) {
                    is SearchNearbyBottomSheetData -> {poiSearchMode = PoiSearchMode.Nearby(bottomSheetData.location)
                    return }
                    is SearchAlongRouteBottomSheetData -> {
                        poiSearchMode = PoiSearchMode.AlongRoute(bottomSheetData.route.startingLocation)
                    return }
                    else -> poiSearchMode = PoiSearchMode.Default
                }
            }
        }
    }

    fun saveSearchAlongTheRouteSettings(radius: Double) {
        viewModelScope.launch {
            // Saved asynchronously. The collector in init republishes whatever the repository's
            // along-route flow emits afterwards.
            settingsRepository.saveSearchAlongTheRouteSettings(PoisAlongRouteSettings(radius))
        }
    }

    fun setDefaultSelectableCategories(keepCurrentSelection: Boolean) {
        setSelectableCategories(settingsRepository.getDefaultCategories().toList(), keepCurrentSelection)
    }

    /**
     * Update the selectable categories.
     *
     * @param newCategories the new list of filter categories
     * @param considerCurrent keep the current filter category entries for categories that are still selectable,
     * otherwise the current selection is cleared
     */
    private fun setSelectableCategories(newCategories: List<FilterCategory>, considerCurrent: Boolean) {
        // Keeps only the selected categories that are still offered. Existing entries, with their
        // states, are kept for categories still offered, and new ones come from the given list. No
        // jobs are cancelled and nothing is reloaded, so pages of removed categories stay in
        // poiCategoriesRequests until the next load.
        if (considerCurrent) {
            mutableSelectedPoiCategories.value?.toMutableSet()?.let {
                it.removeAll { category -> newCategories.none { filter -> filter.poiCategory == category } }
                mutableSelectedPoiCategories.value = it
            }
            // identify current categories so they stay selected
            val current = mutablePoiFilterCategories.value
            mutablePoiFilterCategories.value =
                newCategories.map { filter ->
                    current?.firstOrNull { it.poiCategory == filter.poiCategory } ?: filter
                }
        } else {
            mutableSelectedPoiCategories.value = setOf()
            mutablePoiFilterCategories.value = newCategories
        }
    }

    /**
     * Load public transport stops near the given location within [DEFAULT_RADIUS_METERS].
     *
     * @param location the location object
     */
    suspend fun loadPublicTransportStopsNearby(location: LocationWrapper): List<PoiListViewData> {
        // The filter is built for a 500-meter radius around the given location.
        val area = SearchArea.Radius(location, DEFAULT_RADIUS_METERS)
        val filter = getPoiFilter<PublicTransportPoiSearchFilter>(PoiCategory.PUBLIC_TRANSPORT, area)
        viewModelScope.launchWithErrorHandling({
            poiRepository.getPublicTransportList(filter)
        }, { })
        // This direct call is not wrapped, so its exceptions reach the caller.
        val items = poiRepository.getPublicTransportList(filter)
        // Distances are measured from the given location, not from the search mode's base.
        val distanceBase = LocationBase.CustomLocation(location)
        return items.mapNotNull { poi ->
            convertToPoiListViewData(poi, distanceBase)
        }
    }

    fun clearAdditionalMapMarkers() {
        // Pins are republished at once so the cleared markers disappear from the map.
        additionalMapMarkers.clear()
        publishCurrentData(true)
    }

    suspend fun loadSavedRouteSettings(savedRouteViewData: SavedRouteViewData): RoutePlanningBottomSheetData {
        return BottomSheetData.loadSavedRouteSettings(savedRouteViewData, optionsRepository)
    }

    fun trackOnPoiListItemClick(poiListitemView: PoiListViewData) {
        // Favorite clicks are only tracked when the favorites category is selected. The fixed
        // "home" and "work" ids have their own events.
        if (isFavoritePoiCategorySelected()) {
            when (poiListitemView.id) {
                "home" -> FavoriteTracker.trackHomePoiClick()
                "work" -> FavoriteTracker.trackWorkPoiClick()
                else -> FavoriteTracker.trackFavoritePoiClick()
            }
        }
        // The route planner click is tracked only when the row maps to one of the selected
        // categories.
        mutableSelectedPoiCategories.value?.toList()?.let { selectedCategories ->
            poiListitemView.mapWithPoiCategory(selectedCategories)?.let {
                RoutePlannerTracker.trackPoiClick(it)
            }
        }
    }

    private fun getSortTracker(): SortTrackerInterface {
        // With exactly one selected category the matching tracker is used; with several or none,
        // the generic one.
        return if (mutableSelectedPoiCategories.value?.size == 1) {
            when (mutableSelectedPoiCategories.value?.first()) {
                PoiCategory.PARKING -> ParkingTracker
                PoiCategory.GAS_STATIONS -> GasStationTracker
                PoiCategory.E_CHARGING -> EFuelTracker
                PoiCategory.TALVENEX -> TalvenexLocationTracker
                PoiCategory.TRAFFIC -> TrafficTracker
                PoiCategory.PUBLIC_TRANSPORT -> StationTracker
                PoiCategory.PARTNER -> PartnerTracker
                PoiCategory.FAVORITES -> FavoriteTracker
                PoiCategory.GREENZONE -> GreenzoneTracker
                PoiCategory.CAMPING -> CampingTracker
                PoiCategory.PASSROAD -> PassroadTracker
                PoiCategory.TOLLROAD -> TollroadTracker
                PoiCategory.TUNNEL -> TunnelTracker
                PoiCategory.ROADHOUSE -> RoadhouseTracker
                PoiCategory.TRAVEL_ALERT -> TravelAlertTracker
                PoiCategory.SIGHT -> SightTracker
                else -> GenericTracker
            }
        } else GenericTracker
    }
}

// from PoiViewModel.2.kt
const val PoiFavoritesReloadPeriodTime = 600_000L
