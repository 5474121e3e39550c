package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.item.BusinessPoiItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PaginationState
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.poi.PoiListItem
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling

class PoiViewModel(
    private val app: Application
) : BaseLoginViewModel() {
    /**
     * Holds one pair per loaded page, so a category can appear several times in order of loading.
     */
    internal lateinit var poiCategoriesRequests: MutableList<Pair<PoiCategory, PoiRequest>>
    internal lateinit var mutableSelectedPoiCategories: MutableLiveData<Set<PoiCategory>>
    private lateinit var mutablePoiItemsLiveData: MutableLiveData<LoadableData<List<PoiMapMarkerItem>>>

    private var mutableLastUsedSearchArea: SearchArea? = null

    internal lateinit var additionalMapMarkers: List<PoiMapMarkerData<*>>

    private lateinit var mutablePoiListItemsLiveData: MutableLiveData<LoadableData<List<PoiListItem>>>
    private lateinit var poiListItemsLiveData: LiveData<LoadableData<List<PoiListItem>>>

    private lateinit var poiSettings: LiveData<PoiSettings>

    internal lateinit var mutablePoiFavorites: MutableLiveData<List<MultiPartnerPoiItem>>

    internal fun publishCurrentData(updateMapPins: Boolean) {
        if (updateMapPins) {
            // Extra markers are appended only when not already among the request markers. Without
            // POI settings every marker maps to null, so the published list can be empty.
            mutablePoiItemsLiveData.value = Loaded(
                poiCategoriesRequests.map { it.second.poiMapMarkers }.flatten().toMutableList()
                    .apply { addAll(additionalMapMarkers.filter { !this.contains(it) }) }.mapNotNull { dto ->
                        // Markers are only built once the POI settings are known
                        poiSettings.value?.let { settings ->
                            val dto0 =
                                if ((mutablePoiFavorites.value?.find { it.partnerSpecificAttributes?.favorite?.referenceId == dto.id } != null && dto.isFavorite.not()) ||
                                    (mutablePoiFavorites.value?.find { it.partnerSpecificAttributes?.favorite?.referenceId == dto.id } == null && dto.isFavorite.not().not())
                                ) {
                                    // A copy is made only when the marker's favorite flag differs
                                    // from whether a favorite references its id.
                                    dto.asFavorite(isFavorite = mutablePoiFavorites.value?.find { it.partnerSpecificAttributes?.favorite?.referenceId == dto.id } != null)
                                } else {
                                    dto
                                }

                            return@mapNotNull PoiMapMarkerItem(
                                poi = dto0,
                                dynamicPoiMarkerData = dto0.generateDynamicPoiMarkerData(
                                    context = app,
                                    poiSettings = settings
                                ),
                                isSelected = false
                            )
                        }
                    }.toMutableList()
            )
        }


        val poiListItems = poiCategoriesRequests.map { it.second.poiListItems }.flatten().map {
            if (it is BusinessPoiItem) {
                val dto = it as BusinessPoiItem
                val multiPartnerItem = it as? MultiPartnerPoiItem
                val isFavorite = mutablePoiFavorites.value?.find { poi ->
                    poi.partnerSpecificAttributes?.favorite?.referenceId == dto.header.id || poi.partnerSpecificAttributes?.favorite?.referenceId == multiPartnerItem?.partnerSpecificAttributes?.favorite?.referenceId
                } != null
                // The flag is rewritten only when it disagrees with the favorites list. Items
                // match by header id or by their own favorite reference id. Items that already
                // agree keep the same instance.
                if ((isFavorite && dto.favorite.not()) || (isFavorite.not() && dto.favorite)) {
                    dto.asFavorite(isFavorite)
                } else {
                    dto
                }
            } else {
                it
            }
        }
        launchWithErrorHandling(viewModelScope, {
            mutablePoiListItemsLiveData.value = Loaded(poiListItems)
        }) {
            it.log()

            when (it.cause) {
                ExceptionCause.NETWORK_ERROR -> {
                    // A network error while publishing updates the empty state for the selected
                    // categories, or for none when nothing is selected.
                    updateEmptyState(category = mutableSelectedPoiCategories.value?.toList() ?: listOf())
                }
                else -> {}
            }
        }
    }

    fun loadMorePoi() {
        // Pagination needs at least one selected category, no load in progress and no pending
        // placeholders. A null list counts as having no placeholders.
        if (mutableSelectedPoiCategories.value.isNullOrEmpty().not() && poiListItemsLiveData.value !is Loading && poiListItemsLiveData.value?.data?.filterIsInstance<PoiLoadingItem>()?.isEmpty() != false) {
            // Each page appends a new pair for its category, so only the last pair of a category
            // tells whether another page exists.
            poiCategoriesRequests.groupBy { it.first }.filter { it.value.last().second.paginationState == PaginationState.NEXT_PAGE_AVAILABLE }.keys.let { poiCategoriesWithNextPageAvailable ->
                if (poiCategoriesWithNextPageAvailable.isNotEmpty()) {
                    (mutablePoiListItemsLiveData.value as? Loaded<List<PoiListItem>>)?.data?.let {
                        // These two placeholders also act as the busy marker: while any
                        // PoiLoadingItem is in the list, the guard in loadMorePoi skips further
                        // pagination. A successful page rebuilds the list from the requests, which
                        // drops them.
                        mutablePoiListItemsLiveData.value = Loaded(it.toMutableList().apply { addAll(listOf(PoiLoadingItem(), PoiLoadingItem())) })
                    }

                    poiCategoriesWithNextPageAvailable.forEach { poiCategory ->
                        launchWithErrorHandling(viewModelScope, {
                            // Search area as it was when this request started
                            val localLastUsedSearchArea = mutableLastUsedSearchArea ?: return@launchWithErrorHandling
                            val poiRequestContext = poiCategoriesRequests.lastOrNull { it.first == poiCategory }?.second?.requestContext
                            val currentRequestContext = poiRequestContext ?: return@launchWithErrorHandling

                            // Any context that is not a stream request is treated as a list
                            // request.
                            when (currentRequestContext) {
                                is PoiRequestContext.StreamPoiRequest -> {
                                    // Make request for next stream POI page
                                    loadPoiCategoryPage(
                                        poiCategory, localLastUsedSearchArea, currentRequestContext.copyNextPage(currentRequestContext.streamMarker)
                                    )
                                }
                                else -> {
                                    // Make request for next list POI page
                                    loadPoiCategoryPage(poiCategory, localLastUsedSearchArea, (currentRequestContext as PoiRequestContext.ListPoiRequest).nextPage)
                                }
                            }?.let { response ->
                                if (mutableSelectedPoiCategories.value?.contains(poiCategory) == true) {
                                    // A page that arrives after its category was deselected is
                                    // dropped rather than stored.
                                    poiCategoriesRequests.add(Pair(poiCategory, response))
                                }
                            }

                            // Only the list is republished; map pins stay as they are while
                            // paging.
                            publishCurrentData(false)


                        }) {
                            it.log()

                            (mutablePoiListItemsLiveData.value as? Loaded<List<PoiListItem>>)?.data?.let {
                                mutablePoiListItemsLiveData.value = Loaded(it.toMutableList().apply {
                                    // On failure the placeholders are removed so that a later
                                    // loadMorePoi call can pass the guard again.
                                    removeAll { item -> item is PoiLoadingItem }
                                })
                            }
                        }
                    }
                }
            }
        }
    }

}
