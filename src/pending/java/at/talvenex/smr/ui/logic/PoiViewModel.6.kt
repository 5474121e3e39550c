package at.talvenex.smr.ui.logic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategoryState
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.LocationBase
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.PoiSearchMode
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.poi.PoiListItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class PoiViewModel(
    private val settingsRepository: SettingsRepository,
    private val locationManager: LocationManager
) : BaseLoginViewModel() {

    private var loadSelectedPoiCategoriesJob: Job? = null
    private var filterChangeObserveJob: Job? = null

    /**
     * User may change the search area after selecting the POI categories.
     */
    private var mutableLastUsedSearchArea: SearchArea? = null

    /**
     * User may change the POI categories after selecting the categories initially.
     */
    private var mutableLastUsedPoiCategories: Set<PoiCategory>? = null

    private val mutableSelectedPoiCategories = MutableLiveData<Set<PoiCategory>>()
    private val mutableTimeSelectionData = MutableLiveData<TimeSelectionData>()

    // contains the current selected POI categories and the corresponding requests to be able to refresh the data if the user applies filters
    private val poiCategoriesRequests = mutableListOf<Pair<PoiCategory, PoiRequest>>()

    private val mutablePoiItemsLiveData = MutableLiveData<LoadableData<List<PoiMapMarkerItem>>>()

    private val mutablePoiListItemsLiveData = MutableLiveData<LoadableData<List<PoiListItem>>>()

    lateinit var poiSearchMode: PoiSearchMode
        private set

    private fun loadSelectedPoiCategoriesInSearchArea(searchArea: SearchArea) {
        // Cancel any earlier load so that only the most recently requested search area publishes
        // results.
        loadSelectedPoiCategoriesJob?.cancel()

        loadSelectedPoiCategoriesJob = viewModelScope.launchWithErrorHandling({
            mutablePoiItemsLiveData.value = Loading()
            mutablePoiListItemsLiveData.value = Loading()
            publishPoiSelectionState(FilterCategoryState.LOADING)

            // cancel the current requests
            poiCategoriesRequests.forEach {
                it.second.refreshJob?.cancel()
            }

            poiCategoriesRequests.clear()

            val selectedPoiCategories = mutableSelectedPoiCategories.value

            // Categories load one after another, each waiting for its first page. A null selection
            // loads nothing and leaves the request list empty.
            selectedPoiCategories?.forEach { poiCategory ->
                val request = loadPoisFirstPageAndMarker(poiCategory, searchArea)

                // check again, the user data may have been changed in the meantime
                if (mutableSelectedPoiCategories.value?.contains(poiCategory) == true) {
                    poiCategoriesRequests += poiCategory to request
                }
            }

            // These are recorded only after every category has loaded; if a load fails, the
            // previous area and categories stay in place.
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
        filterChangeObserveJob?.cancel()
    }

    private fun setupFilterChangeListeners() {
        filterChangeObserveJob?.cancel()

        filterChangeObserveJob = viewModelScope.launch {
            // Without a recorded search area no filter listener is started.
            getLastUsedSearchArea()
                ?.let { searchArea ->
                    val poiCategoryRequestsSnapshot = poiCategoriesRequests.toMutableList()

                    val filterFlows = poiCategoryRequestsSnapshot
                        .map {
                            getPoiFilterFlow<PoiFilter>(it.first, searchArea)
                        }

                    // combine emits only once every category's filter flow has produced a value,
                    // then again whenever any of them changes.
                    combine(*filterFlows.toTypedArray()) { it.toList() }
                        .collect(
                            FilterChangeCollector(
                                viewModel = this@PoiViewModel,
                                searchArea = searchArea,
                                currentPoiRequests = poiCategoryRequestsSnapshot
                            )
                        )
                }
        }
    }

    private suspend fun getFirstPageInfo(): PoiRequestContext.ListPoiRequest {
        val requestSort = getRequestSortType()

        return when (requestSort) {
            PoiSort.DISTANCE_ASC -> {
                // Distance sorting needs a reference point: either the custom location of the
                // search mode or the device location.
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
     * The caller must request the PoiFilter subtype that the category's settings produce; a wrong
     * T fails only where the value is used, not at this cast.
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
        // The time is read once, when the flow is built, so a later time change reaches this
        // filter only after the flow is rebuilt.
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

    /**
     * Suspends until the category's settings emit, then takes that single value.
     */
    private suspend fun <T : PoiFilter> getPoiFilter(
        poiCategory: PoiCategory,
        searchArea: SearchArea
    ): T = getPoiFilterFlow<T>(poiCategory, searchArea).first()

    companion object
}
