package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import at.talvenex.smr.R
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.route.item.SavedRoutesPoiItem
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiSearchMode
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.poi.PoiEmptyStateViewData
import at.talvenex.smr.ui.poi.PoiGroupListViewData
import at.talvenex.smr.ui.poi.PoiListItem
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoginTeaserItem
import at.talvenex.smr.ui.poi.PoiNoPriceHeaderItem
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import org.threeten.bp.ZonedDateTime

class PoiViewModel(
    private val app: Application,
    private val settingsRepository: SettingsRepository
) :
    BaseLoginViewModel(app) {

    @Suppress("UNCHECKED_CAST")
    private val poiSettings: LiveData<PoiSettings> =
        settingsRepository.getSettings(SettingsType.POI) as LiveData<PoiSettings>
    private val mutableTimeSelectionData = MutableLiveData<TimeSelectionData>()
    private val selectedPoiCategories: LiveData<Set<PoiCategory>> = poiSettings.map { it.selectedPoiCategories }
    private val mutablePoiListItemsLiveData = MutableLiveData<LoadableData<List<PoiListItem>>>()
    private var sortType: PoiSortType? = null
    /**
     * Must be assigned before updateEmptyState runs with one or more non-favorite categories, or
     * the read throws.
     */
    private lateinit var poiSearchMode: PoiSearchMode

    internal fun getRequestSortType(): PoiSort {
        return when(sortType ?: getDefaultSorting()) {
            PoiSortType.DISTANCE -> PoiSort.DISTANCE_ASC
            PoiSortType.PRICE -> {
                // PRICE reads the current FUEL settings value directly, so that LiveData must
                // already hold FuelSettings when this is called.
                val selectedFuel = settingsRepository.getSettings(SettingsType.FUEL)
                (selectedFuel.value as FuelSettings).selectedFuel.sortType
            }
            PoiSortType.ALPHABETICAL -> PoiSort.NAME_ASC
        }
    }



    internal fun updateEmptyState(selectedCategories: List<PoiCategory>) {
        // Exactly one category gets a category-specific state, several get the generic search
        // state, and none get a prompt to pick a category.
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
                // onlyTrafficFlowAllowed is null rather than false while POI settings or their
                // traffic settings have no value.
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
        // Saved-route POIs that do not convert become group entries, and any other unconvertible
        // POI is dropped.
        val items = pois.mapNotNull { poi ->
            val itemViewData = convertToPoiListViewData(poi)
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
                when (actualSortType) {
                    // Kotlin's sortedBy puts null keys first, so entries that are not
                    // PoiListViewData, or have no distance or name, move to the top.
                    PoiSortType.DISTANCE -> items.sortedBy { (it as? PoiListViewData)?.distance }
                   PoiSortType.ALPHABETICAL -> items.sortedBy { (it as? PoiListViewData)?.name }
                    else -> items
                }
            } else {
                if (actualSortType == PoiSortType.PRICE) {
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
        // This is added last so the teaser always sits at index 0, above any no-price header.
        if (!isUserLoggedIn() && hasSelectedPoiCategoriesWithLogin()) {
            enrichedPoiListItems = enrichedPoiListItems.toMutableList().apply { add(0, PoiLoginTeaserItem()) }
        }
        mutablePoiListItemsLiveData.value = Loaded(enrichedPoiListItems)
    }

}
