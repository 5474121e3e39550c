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

class PoiViewModel(
    private val app: Application,
    private val poiRepository: PoiRepository,
    private val settingsRepository: SettingsRepository,
    private val locationManager: LocationManager,
    private val favoriteRepository: FavoriteRepository,
    private val optionsRepository: RouteOptionsRepository,
    private val transportationRepository: TransportationRepository,
    private val urlConfiguration: UrlConfiguration,
    private val authenticationRepository: AuthenticationRepository
) : BaseLoginViewModel(authenticationRepository) {
    private val mutablePoiItemsLiveData = MutableLiveData<LoadableData<List<PoiMapMarkerItem>>>()
    val poiItemsLiveData: LiveData<LoadableData<List<PoiMapMarkerItem>>> = mutablePoiItemsLiveData

    private val additionalMapMarkers = mutableListOf<PoiMapMarkerData<*>>()

    private val mutablePoiListItemsLiveData =
        MutableLiveData<LoadableData<List<PoiListItem>>>()
    val poiListItemsLiveData: LiveData<LoadableData<List<PoiListItem>>> = mutablePoiListItemsLiveData

    /**
     * Starts as an empty set rather than null, so callers can read an initial selection.
     */
    private val mutableSelectedPoiCategories = MutableLiveData<Set<PoiCategory>>(mutableSetOf())
    val selectedPoiCategories: LiveData<Set<PoiCategory>> = mutableSelectedPoiCategories.distinctUntilChanged()

    private val poiCategoriesRequests = mutableListOf<Pair<PoiCategory, PoiRequest>>()

    /**
     * Categories whose content depends on the user being logged in.
     */
    private val categoriesWithLogin = setOf(PoiCategory.TRAVEL_ALERT, PoiCategory.SIGHT)

    private fun hasSelectedPoiCategoriesWithLogin(): Boolean {
        // Reads the distinctUntilChanged view, whose value only updates while it has an active
        // observer. With no observer, or before any value, this yields false.
        return selectedPoiCategories.value?.any { it in categoriesWithLogin } ?: false
    }

    /**
     * Lazy because poisAlongRouteSettings is declared further down. Property initializers run in
     * declaration order, so an eager initializer here would read that property while it is still
     * null.
     */
    val settingsAndCategoriesLiveData: LiveData<Pair<PoisAlongRouteSettings, Set<PoiCategory>>> by lazy {
        poisAlongRouteSettings.combineWith(selectedPoiCategories) { settings, categories ->
            settings to categories
        }.distinctUntilChanged()
    }

    private val mutablePoiFilterCategories = MutableLiveData<List<FilterCategory>>(
        settingsRepository.getDefaultCategories()
            .toList()
    )
    val poiFilterCategories: LiveData<List<FilterCategory>> = mutablePoiFilterCategories.distinctUntilChanged()

    private val mutableAreSettingsChanged = MutableLiveData<Boolean>()
    val areSettingsChanged: LiveData<Boolean> = mutableAreSettingsChanged.distinctUntilChanged()

    /**
     * Null until a search area has been used. The poiSearchMode setter relies on this to skip
     * reloading.
     */
    private var mutableLastUsedSearchArea: SearchArea? = null
    val lastUsedSearchArea: SearchArea?
        get() = mutableLastUsedSearchArea

    private var mutableLastUsedPoiCategories: Set<PoiCategory>? = null
    val lastUsedPoiCategories: Set<PoiCategory>?
        get() = mutableLastUsedPoiCategories

    private val mutableMapLayerOptions = MutableLiveData<MapLayerOptions>()
    val mapLayerOptions: LiveData<MapLayerOptions> = mutableMapLayerOptions.distinctUntilChanged()

    /**
     * The default time is taken once, when the view model is created. It does not advance
     * afterwards.
     */
    private val mutableTimeSelectionData = MutableLiveData(
        TimeSelectionData(
            RouteTimeMode.ARRIVAL,
            ZonedDateTime.now()
        )
    )
    val timeSelectionLiveData: LiveData<TimeSelectionData> = mutableTimeSelectionData.distinctUntilChanged()

    private val mutablePoiSettings = MutableLiveData<PoiSettings>()
    val poiSettings: LiveData<PoiSettings> = mutablePoiSettings

    private val mutablePoisAlongRouteSettings = MutableLiveData<PoisAlongRouteSettings>()
    val poisAlongRouteSettings: LiveData<PoisAlongRouteSettings> = mutablePoisAlongRouteSettings.distinctUntilChanged()

    private val mutablePoiFavorites =
        MutableLiveData<List<MultiPartnerPoiItem>>()
    private val mutableFavoriteLocations = MutableLiveData<List<DefinedLocation>>()
    private var mutableFavoriteRoutes: List<FavoriteRoute> = emptyList()

    private val mutableSavedRoutes = MutableLiveData<LoadableData<List<SavedRouteItem>>>()
    val savedRoutes: LiveData<LoadableData<List<SavedRouteItem>>> = mutableSavedRoutes

    /**
     * Changing the search mode reloads the last used search area.
     */
    private var poiSearchMode: PoiSearchMode = PoiSearchMode.Default
        set(value) {
            // Reloads only on an actual change of mode, and only if a search area has been used
            // before. Otherwise the new mode applies to the next search.
            if (field != value) {
                field = value
                mutableLastUsedSearchArea?.let { searchArea ->
                    loadSelectedPoiCategoriesInSearchArea(searchArea)
                }
            }
        }

    private var refreshingItemJob: Job? = null

    private var refreshingFavoritesJob: Job? = null

    private var loadSelectedPoiCategoriesJob: Job? = null

    private var filterChangeObserveJob: Job? = null

    private var shouldCancelRefreshJob: Boolean = false

    private var sortType: PoiSortType? = null

    init {
        viewModelScope.launch {
            val fuelSettings = settingsRepository.getSettings(SettingsType.FUEL)
            val efuelSettings = settingsRepository.getSettings(SettingsType.EFUEL)
            // The lambda reads settings by position, so index i is the i-th flow passed in.
            // Reordering the flows or the PoiSettings constructor arguments silently swaps
            // categories. Nothing is emitted until all sixteen flows have emitted at least once.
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
                    settings[0],
                    settings[1],
                    settings[2],
                    settings[3],
                    settings[4],
                    settings[5],
                    settings[6],
                    settings[7],
                    settings[8],
                    settings[9],
                    settings[10],
                    settings[11],
                    settings[12],
                    settings[13],
                    settings[14],
                    settings[15]
                )
            }.collect { poiSettings ->
                mutablePoiSettings.postValue(poiSettings)
            }
        }

        viewModelScope.launch {
            val poiSettingsFlow = settingsRepository.getSearchAlongRouteSettings()
            poiSettingsFlow.collect { poisAlongRouteSettings ->
                mutablePoisAlongRouteSettings.postValue(poisAlongRouteSettings)
            }
        }
    }

    // #region Login/Logout
    override fun onLogin() {
        // Favorites refreshing starts on every login. Data is republished only if a selected
        // category depends on the login.
        super.onLogin()
        startFavoriteRefreshJob()
        if (hasSelectedPoiCategoriesWithLogin()) {
            publishCurrentData(true)
        }
    }

    override fun onLogout() {
        super.onLogout()
        poiCategoriesRequests.removeAll { it.first == PoiCategory.FAVORITES }
        // Only FAVORITES is dropped here. TRAVEL_ALERT and SIGHT stay selected, so the check below
        // can still be true and republish them in their logged-out form. A null selection stays
        // null.
        mutableSelectedPoiCategories.value = mutableSelectedPoiCategories.value
            ?.filter { it != PoiCategory.FAVORITES }
            ?.toSet()

        // Only the FAVORITES filter entry is reset. Every other entry keeps its current state.
        mutablePoiFilterCategories.value = mutablePoiFilterCategories.value?.map { category ->
            if (category.poiCategory == PoiCategory.FAVORITES) category
                .copy(state = FilterCategoryState.UNSELECTED) else category
        }
        // Cached requests for login-dependent categories are discarded so they are not reused
        // after logout.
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
         * Ten times REFRESH_INTERVAL (600000 = 10 × 60000).
         */
        const val FAVORITES_REFRESH_INTERVAL = 600000L
        const val NEARBY_STOPS_RADIUS = 500
        const val REFRESH_INTERVAL = 60000L
    }
}
