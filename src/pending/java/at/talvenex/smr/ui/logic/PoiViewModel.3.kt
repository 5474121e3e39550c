package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import at.talvenex.smr.data.options.CampingSettings
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.TalvenexLocationSettings
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.PassroadSettings
import at.talvenex.smr.data.options.RoadhouseSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.SightSettings
import at.talvenex.smr.data.options.TollroadSettings
import at.talvenex.smr.data.options.TunnelSettings
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.marker.FavoriteMarkerData
import at.talvenex.smr.data.route.item.SavedRoutesPoiItem
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.FavoriteRoutePoint
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteItem
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.Job

class PoiViewModel(
    private val app: Application,
    private val settingsRepository: SettingsRepository,
) : BaseLoginViewModel() {

    private var mutableLastUsedSearchArea: SearchArea? = null

    private val mutableSelectedPoiCategories = MutableLiveData<Set<PoiCategory>>()

    private val poiCategoriesRequests = mutableListOf<Pair<PoiCategory, PoiRequest>>()

    private val mutableTimeSelectionData = MutableLiveData<TimeSelectionData>()

    private val savedRoutes: LiveData<LoadableData<List<SavedRouteItem>>>

    private var sortType: PoiSortType? = null

    fun createFavoriteItems(
        savedRoutes: List<FavoriteRoute>, favorites: List<MultiPartnerPoiItem>,
        filter: FavoritePoiFilter
    ):
            Pair<List<PoiItem>, List<FavoriteMarkerData>> {
        // calculate 'number of saved routes' entry
        val routesCount = savedRoutes.count {
            // Origin, vias and destination may be null or lack a geoLocation. A route is counted
            // only when at least two of its points have a location.
            val routePoints = mutableListOf<FavoriteRoutePoint?>(it.origin)
            if (it.vias != null) routePoints.addAll(it.vias)
            routePoints.add(it.destination)
            routePoints.mapNotNull { point -> point?.geoLocation }.size > 1
        }

        val filteredFavoritesPoisAndParking = favorites.filter {
            // skip favorites whose category or list is disabled in the filter
            val disabledCategories = filter.disabledFavoriteCategories
            if (disabledCategories == null || !disabledCategories
                    .contains(FavoriteType.fromPoiItemCategory(it))
            ) {
                val listId = it.partnerSpecificAttributes?.favorite?.listId
                // A favorite without a list id counts as belonging to the "bookmark" list, so
                // disabling that list hides it.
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
        // The saved-routes entry always comes before the favorites and is added only when at least
        // one route counts.
        poiItems.addAll(
            listOfNotNull(
                if (routesCount > 0) SavedRoutesPoiItem(numberOfNavigations = routesCount) else null
            )
        )

        // When no sort type has been chosen, the default sorting applies. The sort type is reset
        // once every category is deselected.
        val category = sortType ?: getDefaultSorting()

        poiItems.addAll(
            when (category) {
                PoiSortType.PRICE -> {
                    sortFavoritesByPrice(filteredFavoritesPoisAndParking)
                }

                PoiSortType.DISTANCE -> {
                    filteredFavoritesPoisAndParking.sortedBy { it.distance }
                }

                else -> {
                    filteredFavoritesPoisAndParking.sortedWith(compareBy { it.getName(app) })
                }
            }
        )
        // Markers are built from the filtered list in its unsorted order, not from the sorted
        // poiItems.
        val favoriteMarkers = filteredFavoritesPoisAndParking.map { it ->

            val settings = when (it.header.categories?.first()) {
                PartnerPoiCategory.FUEL -> settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
                PartnerPoiCategory.EFUEL -> settingsRepository.getSettings(SettingsType.EFUEL).value as EFuelSettings
                PartnerPoiCategory.CAMPING -> settingsRepository.getSettings(SettingsType.CAMPING).value as CampingSettings
                PartnerPoiCategory.PASSROAD -> settingsRepository.getSettings(SettingsType.PASSROAD).value as PassroadSettings
                PartnerPoiCategory.TOLLROAD -> settingsRepository.getSettings(SettingsType.TOLLROAD).value as TollroadSettings
                PartnerPoiCategory.TUNNEL -> settingsRepository.getSettings(SettingsType.TUNNEL).value as TunnelSettings
                PartnerPoiCategory.TALVENEX_LOCATION -> settingsRepository.getSettings(SettingsType.TALVENEX).value as TalvenexLocationSettings
                PartnerPoiCategory.ROADHOUSE -> settingsRepository.getSettings(SettingsType.ROADHOUSE).value as RoadhouseSettings
                PartnerPoiCategory.SIGHT -> settingsRepository.getSettings(SettingsType.SIGHT).value as SightSettings
                PartnerPoiCategory.PARKING, PartnerPoiCategory.OPENSPACE -> settingsRepository.getSettings(
                    SettingsType.PARKING
                ).value as ParkingSettings

                else -> null
            }
            it.toFavoriteMarker(app, settings)
        }

        return Pair(poiItems, favoriteMarkers)
    }

    /**
     * Orders fuel items with a price first, cheapest first, then fuel items without a price, then
     * all other categories. groupBy keeps the input order, so the last two groups stay as given.
     * For example, fuel at 1.6, fuel at 1.5, fuel without a price and parking become 1.5, 1.6, no
     * price, parking.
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
            result.addAll(result.size, it)
        }
        categorized[false]?.let {
            result.addAll(result.size, it)
        }
        return result
    }

    fun setTrafficTime(timeSelectionData: TimeSelectionData, reloadPois: Boolean) {

        mutableTimeSelectionData.value = timeSelectionData
        publishPoiSelectionState()

        if (reloadPois) {
            // POIs are reloaded only if a search area was used before.
            mutableLastUsedSearchArea?.let(::loadSelectedPoiCategoriesInSearchArea)
            applyMapLayerSettings()
        }
    }

    private var shouldCancelRefreshJob: Boolean = false
    private fun cancelListRefreshJob() {
        logd("refresh job canceled")
        refreshingItemJob?.cancel()
        refreshingItemJob = null
        shouldCancelRefreshJob = true
    }

    fun deselectCategories() {
        mutableSelectedPoiCategories.value?.let {
            // This iterates the set captured before the loop. Each deselectCategory call publishes
            // a new set, so removing items does not disturb this iteration.
            for (item in it)
                deselectCategory(item)
        }
        sortType = null
    }

    private var refreshingItemJob: Job? = null
    fun deselectCategory(poiCategory: PoiCategory) {
        logd("deselected category $poiCategory")
        // This edits a copy, so the LiveData receives a new set instead of the instance observers
        // already hold.
        val currentSelectedPoiCategories =
            mutableSelectedPoiCategories.value?.toMutableSet() ?: mutableSetOf()
        currentSelectedPoiCategories.remove(poiCategory)
        mutableSelectedPoiCategories.value = currentSelectedPoiCategories

        publishPoiSelectionState()
        // The shared list refresh job is cancelled only when no category is left selected.
        if (mutableSelectedPoiCategories.value?.isEmpty() == true) {
            cancelListRefreshJob()
        }

        logd("job canceled for $poiCategory")
        // Each request's refresh job is cancelled before the request is dropped. Once removed, the
        // job could no longer be reached to stop it.
        poiCategoriesRequests.filter { it.first == poiCategory }.forEach {

            it.second.refreshJob?.cancel()
        }
        poiCategoriesRequests.removeAll { it.first == poiCategory }

        checkSettingsChanges()

        mutableLastUsedSearchArea?.let(::loadSelectedPoiCategoriesInSearchArea)
        applyMapLayerSettings()

        if (currentSelectedPoiCategories.isEmpty()) sortType = null
    }

}
