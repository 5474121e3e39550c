package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MapLayerOptions
import at.talvenex.smr.data.options.OptionsAdditionalInfo
import at.talvenex.smr.data.options.PoisAlongRouteSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategoryState
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchNearbyBottomSheetData
import at.talvenex.smr.ui.logic.data.LocationBase
import at.talvenex.smr.ui.logic.data.PoiSearchMode
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import kotlinx.coroutines.launch
import org.threeten.bp.ZonedDateTime

class PoiViewModel : BaseLoginViewModel() {

    internal lateinit var locationManager: LocationManager
    internal lateinit var mutableSelectedPoiCategories: MutableLiveData<Set<PoiCategory>>
    internal lateinit var mutablePoiFilterCategories: MutableLiveData<List<FilterCategory>>
    internal lateinit var mutableTimeSelectionData: MutableLiveData<TimeSelectionData>
    internal lateinit var mutablePoiFavorites: MutableLiveData<List<MultiPartnerPoiItem>>
    internal lateinit var mutableFavoriteLocations: MutableLiveData<List<DefinedLocation>>

    private lateinit var app: Application
    private lateinit var settingsRepository: SettingsRepository
    private lateinit var mutableAreSettingsChanged: MutableLiveData<Boolean>

    private lateinit var poiSearchMode: PoiSearchMode

    private lateinit var mutableMapLayerOptions: MutableLiveData<MapLayerOptions>

    private var mutableLastUsedSearchArea: SearchArea? = null

    private lateinit var mapLayerOptions: LiveData<MapLayerOptions>
    private var sortType: PoiSortType? = null

    /**
     * Matches either the POI id or the favorite reference id. Returns false while no favorites are
     * loaded.
     */
    private fun isFavorite(pointOfInterest: String): Boolean {
        return mutablePoiFavorites.value?.any { it.id == pointOfInterest || it.partnerSpecificAttributes?.favorite?.referenceId == pointOfInterest } ?: false
    }

    fun getAvailableSortTypes(): List<ActionSheetSelectorItem> {
        val defaultSorting = getDefaultSorting()

        // Price sorting is offered only when exactly one category is selected and it is gas
        // stations, or favorites with at least one fuel favorite.
        return mutableListOf(PoiSortType.DISTANCE, PoiSortType.ALPHABETICAL).apply {
            if (isSortByPriceAvailable()) add(PoiSortType.PRICE)
        }.map { type ->
            ActionSheetSelectorItem(type.id, app.getString(type.text), sortType?.let { it == type } ?: (defaultSorting == type))
        }
    }

    private fun isSortByPriceAvailable() = (mutableSelectedPoiCategories.value?.contains(PoiCategory.GAS_STATIONS) == true
                                                || (mutableSelectedPoiCategories.value?.contains(PoiCategory.FAVORITES) == true
                                                    && mutableFavoriteLocations.value?.any { it.type == FavoriteType.FUEL } == true))
                                                && mutableSelectedPoiCategories.value?.size == 1

    fun setSortType(id: Int) {
        // Throws NoSuchElementException if no PoiSortType has this id.
        sortType = PoiSortType.values().first { it.id == id }
        // Reloads only when an earlier search has left an area to reuse.
        mutableLastUsedSearchArea?.let { reloadData(it) }

        getSortTracker().trackSortChange(sortType ?: getDefaultSorting())
    }

    internal fun checkSettingsChanges() {
        viewModelScope.launchWithErrorHandling({
            val results = mutableAreSettingsChanged
            val selectedCategories = mutableSelectedPoiCategories.value
            // stops at the first selected category whose settings differ from the defaults
            results.value = selectedCategories?.any { category ->
                val settingType = category.settingType ?: return@any false
                val currentSetting = settingsRepository.getSettings(settingType).value
                !settingsRepository.isDefaultSetting(currentSetting)
            } ?: false
        }, { })
    }

    internal fun publishPoiSelectionState(state: FilterCategoryState? = null) {
        val previous = mutablePoiFilterCategories.value?.toMutableList()
        val selectedPois = mutableSelectedPoiCategories.value?.toList() ?: listOf()
        mutablePoiFilterCategories.value = previous?.map { category ->
            val currentFilter =
                if (category.poiCategory == PoiCategory.TRAFFIC) {
                    // Only the traffic category can be flagged, and only when the chosen time lies
                    // in the future.
                    mutableTimeSelectionData.value?.time?.isAfter(ZonedDateTime.now()) ?: false
                } else {
                    false
                }
            // A null state keeps each selected category's own state. Categories that are not
            // selected are always reset to UNSELECTED.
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
        val selectedPois = mutableSelectedPoiCategories.value ?: return
        val time: ZonedDateTime? = mutableTimeSelectionData.value?.time
        val isTrafficActive = selectedPois.contains(PoiCategory.TRAFFIC)

        // Traffic flow is shown only for a past time. A null time, or a time that is not before
        // now, turns it off.
        val showTrafficFlow = if (isTrafficActive &&
            time?.isBefore(ZonedDateTime.now()) == true) {
            val trafficSettings = settingsRepository.getSettings(SettingsType.TRAFFIC).value as TrafficSettings
            trafficSettings.trafficFlow
        } else {
            false
        }

        val options = MapLayerOptions(showTrafficFlow = showTrafficFlow)
        // Only publishes when the options differ, because setting a LiveData value notifies
        // observers even if the value is equal.
        if (mapLayerOptions.value != options) {
            mutableMapLayerOptions.value = options
        }
    }

    fun getPoiOptionsSettings(): OptionsAdditionalInfo {
        // Voice output applies only to traffic at a future time, the opposite case from traffic
        // flow.
        return if (mutableSelectedPoiCategories.value?.contains(PoiCategory.TRAFFIC) == true &&
            (mutableTimeSelectionData.value?.time?.isAfter(ZonedDateTime.now()) == true)) {
            OptionsAdditionalInfo(showVoiceOutput = true)
        } else {
            OptionsAdditionalInfo(showVoiceOutput = false)
        }
    }

    private suspend fun getDistance(location: LocationWrapper, overridenDistanceBase: LocationBase? = null): Long? {
        // An override base takes precedence over the search mode's base. Gives null when the user
        // location is unknown.
        return when (val locationBase = overridenDistanceBase ?: poiSearchMode.locationBase) {
            is LocationBase.CustomLocation -> locationBase.location.distance(location)
            LocationBase.UserLocation -> locationManager.getLastOrCurrentLocation()?.distance(location)
        }
    }

    /**
     * Walks the stack from the top down. The first nearby or along-route sheet sets the mode and
     * ends the search, and every other sheet passed on the way sets Default. So a stack without
     * either kind ends in Default, and an empty stack leaves the mode as it was.
     */
    fun setPoiSearchMode(bottomSheetStack: List<BottomSheetData>) {
        bottomSheetStack.asReversed().apply {
            for (bottomSheetData in this) {
                when (bottomSheetData) {
                    is SearchNearbyBottomSheetData -> {setPoiSearchMode(PoiSearchMode.Nearby(bottomSheetData.location))
                    return }
                    is SearchAlongRouteBottomSheetData -> {
                        setPoiSearchMode(PoiSearchMode.AlongRoute(bottomSheetData.route.startingLocation))
                    return }
                    else -> setPoiSearchMode(PoiSearchMode.Default)
                }
            }
        }
    }

    fun saveSearchAlongTheRouteSettings(radius: Double) {
        // Runs in viewModelScope, so the save is cancelled if the view model is cleared first.
        viewModelScope.launch {
            settingsRepository.saveSearchAlongTheRouteSettings(PoisAlongRouteSettings(radius))
        }
    }

    fun setDefaultSelectableCategories(keepCurrentSelection: Boolean) {
        setSelectableCategories(settingsRepository.defaultCategories.toList(), keepCurrentSelection)
    }
}
