/*
 * Keeps the route data shown in the search-along-route bottom sheet and derives whether it is a
 * saved favorite from whether its id is non-null. removeFavorite launches the deletion in the
 * background and immediately swaps the held data for an equivalent unsaved item, so isFavorite
 * turns false without waiting for the delete to finish.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData.SaveRouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData.UpdateRouteItem

import kotlinx.coroutines.launch

class SearchAlongRouteBottomSheetViewModel(
    authenticationRepository: AuthenticationRepository,
    private val routeManager: RouteManager
) : BaseLoginViewModel(authenticationRepository) {

    /**
     * Assigning this directly does not update isFavorite; setSaveRouteData keeps the two in step.
     */
    internal var saveRouteData: SaveRouteData? = null

    private val mutableIsFavorite = MutableLiveData<Boolean>()
    val isFavorite: LiveData<Boolean>
        get() = mutableIsFavorite

    fun setSaveRouteData(data: SaveRouteData) {
        saveRouteData = data
        mutableIsFavorite.value = data.id != null
    }

    fun getSaveRouteData(): SaveRouteData? = saveRouteData

    fun removeFavorite() {
        val id = saveRouteData?.id
        // Nothing happens unless the held data is both marked favorite and carries an id.
        if (isFavorite.value == true && id != null) {
            viewModelScope.launch {
                routeManager.deleteFavoriteRoute(id)
            }
            // Runs right after the launch, without waiting for the delete. If no unsaved copy can
            // be built, the old data stays and isFavorite remains true.
            generateSaveRouteItem()?.let {
                setSaveRouteData(it)
            }
        }
    }

    /**
     * Returns null when the held data is null or is neither an UpdateRouteItem nor a
     * SaveRouteItem.
     */
    private fun generateSaveRouteItem(): SaveRouteItem? {
        saveRouteData.apply {
            return if (this is UpdateRouteItem) {
                val origin = savedRouteViewData.origin
                val destination = savedRouteViewData.destination
                // Null vias become an empty list so the new item always has one.
                val vias = savedRouteViewData.vias ?: emptyList()

                if (origin != null && destination != null) {
                    SaveRouteItem(
                        gis2Id = null,
                        origin = origin,
                        destination = destination,
                        vias = vias,
                        time = savedRouteViewData.timeSelectionData,
                        transportationMode = savedRouteViewData.transportationMode,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                } else {
                    // An update item without both an origin and a destination cannot become a save
                    // item.
                    null
                }
            } else {
                (this as? SaveRouteItem)?.copy(gis2Id = null)
            }
        }
    }
}
