package at.talvenex.smr.ui.logic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.logic.data.LocationBase
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.util.extensions.launchWithErrorHandling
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

class PoiViewModel(
    private val poiRepository: PoiRepository,
    private val optionsRepository: RouteOptionsRepository
) : BaseLoginViewModel() {

    companion object {
        // search radius for public transport stops nearby
        const val DEFAULT_RADIUS_METERS: Int = 500
    }

    // for keeping track of additional map markers set from outside
    private val additionalMapMarkers = mutableListOf<PoiMapMarkerData<*>>()

    /**
     * Stays null until a selection is first set.
     */
    private val mutableSelectedPoiCategories = MutableLiveData<Set<PoiCategory>>()
    private val mutablePoiFilterCategories = MutableLiveData<List<FilterCategory>>()

    /**
     * Update the selectable categories.
     *
     * @param newCategories the new list of filter categories
     * @param considerCurrent keep the current filter category entries for categories that are still selectable,
     * otherwise the current selection is cleared
     */
    private fun setSelectableCategories(newCategories: List<FilterCategory>, considerCurrent: Boolean) {
        if (considerCurrent) {
            mutableSelectedPoiCategories.value?.toMutableSet()?.let {
                it.removeAll { category -> newCategories.none { filter -> filter.poiCategory == category } }
            }
            // identify current categories so they stay selected
            val current = mutablePoiFilterCategories.value
            // Keeps the existing entry of every category that is still offered, so its current
            // state survives. Order follows newCategories, and categories no longer offered drop
            // out. Example: current [A', B'] and new [B, C] give [B', C].
            mutablePoiFilterCategories.value =
                newCategories.map { filter ->
                    current?.firstOrNull { it.poiCategory == filter.poiCategory } ?: filter
                }
        } else {
            // Without considerCurrent, the selection is emptied rather than nulled, so later reads
            // see an empty set.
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
        // Searches a circle of DEFAULT_RADIUS_METERS (500 m) around the given location.
        val area = SearchArea.Radius(location, DEFAULT_RADIUS_METERS)
        val filter = getPoiFilter<PublicTransportPoiSearchFilter>(PoiCategory.PUBLIC_TRANSPORT, area)
        viewModelScope.launchWithErrorHandling({
            poiRepository.getPublicTransportList(filter)
        }, { })
        val items = poiRepository.getPublicTransportList(filter)
        // Distances in the result are measured from the passed location.
        val distanceBase = LocationBase.CustomLocation(location)
        // Entries that convertToPoiListViewData returns null for are left out of the list.
        return items.mapNotNull { poi ->
            convertToPoiListViewData(poi, distanceBase)
        }
    }

    fun clearAdditionalMapMarkers() {
        additionalMapMarkers.clear()
        publishCurrentData(true)
    }

    suspend fun loadSavedRouteSettings(savedRouteViewData: SavedRouteViewData): RoutePlanningBottomSheetData {
        return BottomSheetData.loadSavedRouteSettings(savedRouteViewData, optionsRepository)
    }

    /**
     * Tracks a click on a list item. The favorite event and the route planner event are
     * independent, so one click can send both.
     */
    fun trackOnPoiListItemClick(poiListitemView: PoiListViewData) {
        if (isFavoritePoiCategorySelected()) {
            // The ids "home" and "work" get their own events; every other favorite counts as a
            // generic favorite click.
            when (poiListitemView.id) {
                "home" -> FavoriteTracker.trackHomePoiClick()
                "work" -> FavoriteTracker.trackWorkPoiClick()
                else -> FavoriteTracker.trackFavoritePoiClick()
            }
        }
        // Skipped when nothing has been selected yet or the item maps to no selected category.
        mutableSelectedPoiCategories.value?.toList()?.let { selectedCategories ->
            poiListitemView.mapWithPoiCategory(selectedCategories)?.let {
                RoutePlannerTracker.trackPoiClick(it)
            }
        }
    }

    private fun getSortTracker(): SortTrackerInterface {
        // A specific tracker is used only when exactly one category is selected. No selection, a
        // null value or several categories fall back to GenericTracker.
        return if (mutableSelectedPoiCategories.value?.size == 1) {
            // Categories without their own tracker fall through to GenericTracker.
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
