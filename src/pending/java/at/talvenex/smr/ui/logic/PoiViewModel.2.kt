package at.talvenex.smr.ui.logic

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteItem
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.extensions.launchPeriodicAsync
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transformLatest

/**
 * Shared reload period for favorite POIs and saved routes.
 */
const val PoiFavoritesReloadPeriodTime = 600_000L

class PoiViewModel : BaseLoginViewModel() {

    var refreshingFavoritesJob: Job? = null

    var refreshingItemJob: Job? = null

    private lateinit var favoriteRepository: FavoriteRepository
    private lateinit var mutableSelectedPoiCategories: MutableLiveData<MutableSet<PoiCategory>>
    private lateinit var poiCategoriesRequests: MutableList<Pair<PoiCategory, PoiRequest>>

    private lateinit var mutablePoiFavorites: MutableLiveData<List<MultiPartnerPoiItem>>
    private lateinit var mutableFavoriteLocations: MutableLiveData<List<DefinedLocation>>

    private lateinit var mutableSavedRoutes: MutableLiveData<LoadableData<List<SavedRouteItem>>>

    fun deleteFavorite(id: String) {
        viewModelScope.launchWithErrorHandling({
            val favoriteLocation = getFavorite(id)
            // Nothing is deleted when no favorite matches or its id is null.
            favoriteLocation?.id?.let {
                favoriteRepository.deleteFavorite(it)
            }
        }, {
                it.log()
                this.publishCurrentData(true)
            }
        )
    }

    fun getFavorite(id: String): DefinedLocation? {
        return mutableFavoriteLocations.value?.firstOrNull {
            it.isFavorite(id)
        }
    }

    fun getFavorite(context: Context, id: String): DefinedLocation? {
        return mutablePoiFavorites.value
            ?.firstOrNull {
                it.id == id
            }
            ?.let {
                DefinedLocation.fromMultiPoi(context, it)
            }
    }

    fun getFavoritePoiItem(location: LocationWrapper): MultiPartnerPoiItem? {
        // Matches on exact coordinate equality, so items without a location never match.
        return mutablePoiFavorites.value?.firstOrNull { it.location?.lat == location.lat && it.location?.lon == location.lon }
    }

    fun startFavoriteRefreshJob(doImmediately: Boolean = true) {

        // Only the first run shows the loading state for saved routes
        var firstLoad = true

        refreshingFavoritesJob = viewModelScope.launchPeriodicAsync(
            PoiFavoritesReloadPeriodTime,
            doImmediately
        ) {
            loadFavoritePois()
            loadSavedRoutes(firstLoad)

            // The flag is captured by the periodic block, so only the first tick passes true.
            firstLoad = false
        }
    }

    private fun cancelFavoriteRefreshJob() {
        logd("refresh favorites job canceled")
        refreshingFavoritesJob?.cancel()
        // Cleared so a later check sees no running job.
        refreshingFavoritesJob = null
    }

    private fun loadFavoritePois() {

        viewModelScope.launchWithErrorHandling({
            logd("job refresh for favorites")
            favoriteRepository.getFavorites(true)
                .transformLatest(loadFavoritePoisFlatMap())
                .collectLatest(loadFavoritePoisCollector())
        }, {
                it.log()
                // On failure, favorites are cleared rather than left stale, and current data is
                // published again.
                mutablePoiFavorites.value = emptyList()

                this.publishCurrentData(true)
            }
        )
    }

    private fun loadSavedRoutes(firstLoad: Boolean) {

        viewModelScope.launchWithErrorHandling(
            savedRoutesLoad(firstLoad),
            {
                mutableSavedRoutes.value = Failed(it)
            }
        )
    }


    fun startRefreshingJobs() {

        viewModelScope.launch {

            if (!mutableSelectedPoiCategories.value.isNullOrEmpty()) {
                createListRefreshJob()
            }

            for (pair in poiCategoriesRequests.withIndex()) {

                val refreshJob = createCategoryRefreshJob(
                    pair.value.first,
                    pair.value.second.filter,
                    pair.value.second.requestContext
                )
                // Storing the copy with the new job lets pauseRefreshingJobs cancel it later;
                // filter and request context stay unchanged.
                poiCategoriesRequests[pair.index] =
                    Pair(pair.value.first, pair.value.second.copy(refreshJob = refreshJob))
            }

            startFavoriteRefreshJob()

            setupFilterChangeListeners()

            if (isUserLoggedIn()) {
                // Only true for a non-null empty set; a null value counts as not empty.
                val noCategoriesSelected = mutableSelectedPoiCategories.value?.isEmpty() == true
                viewModelScope.launch {
                    startRefreshingJobsUserJob(noCategoriesSelected)
                }
            }
        }
    }


    fun pauseRefreshingJobs() {

        // Jobs are cancelled but stay in the list; startRefreshingJobs replaces them.
        for (request in poiCategoriesRequests) {
            request.second.refreshJob?.cancel()
        }

        cancelFavoriteRefreshJob()
        cancelListRefreshJob()

        stopFilterChangeListeners()
    }

    private fun createCategoryRefreshJob(
        poiCategory: PoiCategory,
        newFilter: PoiFilter? = null,
        requestContext: PoiRequestContext,
    ): Job? {

        // Without a new filter, the first stored filter for this category is reused, whatever its
        // request context.
        val filter: PoiFilter? =
            newFilter ?: poiCategoriesRequests.firstOrNull { it.first == poiCategory }?.second?.filter

        // Any running job for the same category and context is cancelled before a new one starts,
        // so two periodic jobs never refresh the same pair. This happens even when no job is
        // returned.
        poiCategoriesRequests.filter { it.first == poiCategory && it.second.requestContext == requestContext }
            .forEach {
                it.second.refreshJob?.cancel()
            }

        // Returns null when no filter is found or the category is not parking, gas stations or
        // e-charging.
        return filter?.let {
            when (poiCategory) {
                PoiCategory.PARKING -> {
                    // The false flag skips an immediate run, so the first refresh comes one period
                    // after start.
                    viewModelScope.launchPeriodicAsync(poiCategory.reloadPeriodTime, false) {

                        categoryRefreshParking(
                            poiCategory = poiCategory,
                            poiViewModel = this@PoiViewModel,
                            filter = filter,
                            requestContext = requestContext
                        )
                    }
                }

                PoiCategory.GAS_STATIONS -> {
                    viewModelScope.launchPeriodicAsync(poiCategory.reloadPeriodTime, false) {

                        categoryRefreshGasStations(
                            poiCategory = poiCategory,
                            poiViewModel = this@PoiViewModel,
                            filter = filter,
                            requestContext = requestContext
                        )
                    }
                }

                PoiCategory.E_CHARGING -> {
                    viewModelScope.launchPeriodicAsync(poiCategory.reloadPeriodTime, false) {

                        categoryRefreshECharging(
                            poiCategory = poiCategory,
                            poiViewModel = this@PoiViewModel,
                            filter = filter,
                            requestContext = requestContext
                        )
                    }
                }

                else -> null
            }
        }
    }
}
