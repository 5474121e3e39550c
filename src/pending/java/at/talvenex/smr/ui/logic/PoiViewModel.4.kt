package at.talvenex.smr.ui.logic

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.marker.FavoriteMarkerData
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategoryState
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.util.extensions.launchPeriodicAsync
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.ZonedDateTime

class PoiViewModel(
    override val authenticationRepository: AuthenticationRepository,
    private val urlConfiguration: UrlConfiguration,
    val locationManager: LocationManager,
) : BaseLoginViewModel() {
    /**
     * List of Poi Requests by Poi Categories.
     */
    internal val poiCategoriesRequests = mutableListOf<Pair<PoiCategory, PoiRequest>>()

    internal val mutableSelectedPoiCategories = MutableLiveData(setOf<PoiCategory>())

    var refreshingItemJob: Job? = null

    /**
     * If true, no periodic refresh is started once the delay of a pending
     * refresh job has passed.
     */
    private var shouldCancelRefreshJob = false

    /**
     * Creates a new refresh job that refreshes the data every minute,
     * starting at the next full minute.
     */
    private fun createListRefreshJob() {
        viewModelScope.launch {
            logd("new refresh job requested")
            shouldCancelRefreshJob = false

            // always wait until the time is a rounded minute more e.g. 10:12 -> 10:13
            delay(1000L * (60 - ZonedDateTime.now().second))

            // The previous job is cancelled only after the delay. If the flag was set during the
            // wait, refreshing stops entirely.
            refreshingItemJob?.cancel()
            refreshingItemJob = if (!shouldCancelRefreshJob) {
                viewModelScope.launchPeriodicAsync(60000, true) { publishCurrentData(false) }
            } else {
                null
            }
        }
    }

    fun reloadData(searchArea: SearchArea) {
        // Activate auto refresh only if there was no previous category selected,
        // otherwise there was already an auto refresh job active that will
        // refresh the data periodically
        if (mutableSelectedPoiCategories.value?.isNotEmpty() == false) {
            // Reached only when the set is non-null and empty. A null value starts no refresh job.
            createListRefreshJob()
        }

        loadSelectedPoiCategoriesInSearchArea(searchArea)
    }

    fun updatePoi(poi: PoiItem, context: Context) {
        logd("updating poi " + poi.id)
        // Without this, a null id would match every item and marker whose own id is null.
        if (poi.id == null) return
        // Only the first category whose matching items differ from poi is updated. If every match
        // already equals poi, nothing is published.
        poiCategoriesRequests.find { poiCategory ->
            poiCategory.second.poiListItems
                .filter { it.id == poi.id || (it as? MultiPartnerPoiItem)?.partnerSpecificAttributes?.favorite?.referenceId == poi.id }
                .any { it != poi }
        }?.let { entry ->
            val updatedListItems = entry.second.poiListItems.map {
                // A favorite wrapper whose referenceId points to poi is replaced by poi itself.
                if (it.id == poi.id || (it as? MultiPartnerPoiItem)?.partnerSpecificAttributes?.favorite?.referenceId == poi.id) poi
                else it
            }
            val updatedMarkers = entry.second.poiMapMarkers.map { marker ->
                if (marker.id == poi.id || (marker as? FavoriteMarkerData)?.poiReferenceId == poi.id) {
                    // The marker is rebuilt with the current login state, not the state when it
                    // was first created.
                    PoiMapMarkerData.fromPoiItem(
                        poi,
                        context,
                        urlConfiguration,
                        authenticationRepository.isLoggedIn()
                    )
                } else {
                    marker
                }
            }
            val updatedEntry = entry.first to entry.second.copy(
                poiListItems = updatedListItems,
                poiMapMarkers = updatedMarkers
            )

            // Removing and re-adding moves the entry to the end of the list.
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
        // Checked in this order, so price sorting wins even when a location is known.
        isSortByPriceAvailable() -> PoiSortType.PRICE
        locationManager.lastKnownLocation != null -> PoiSortType.DISTANCE
        else -> PoiSortType.ALPHABETICAL
    }

    /**
     * Adds the given [poiCategories] to the selected categories.
     */
    fun selectCategories(poiCategories: Set<PoiCategory>) {
        // Unlike selectCategoriesAndLoadData, this neither starts a refresh job nor loads data.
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
            // Check the selection before it is extended below. Moving this after the update would
            // never start a job. A null set starts no job either, because only a non-null empty
            // set passes.
            createListRefreshJob()
        }

        // Copy into a new set so LiveData receives a new instance rather than a mutated one.
        mutableSelectedPoiCategories.value =
            (mutableSelectedPoiCategories.value?.toMutableSet() ?: mutableSetOf()).apply {
                addAll(poiCategories)
            }

        checkSettingsChanges()

        loadSelectedPoiCategoriesInSearchArea(searchArea)

        applyMapLayerSettings()
    }

    fun isFavoritePoiCategorySelected() =
        mutableSelectedPoiCategories.value?.contains(PoiCategory.FAVORITES) == true

}
