/*
 * Backs the main bottom sheet: it refreshes local fuel operators on creation, deletes favorite
 * routes, loads saved route settings and turns map deeplinks into map moves and POI category
 * selections. The deeplink handlers read a comma-separated "bbox" query parameter or the map's
 * current bbox, move the map through MapCoordinator and drive PoiViewModel. Each handler returns
 * true only when it acted.
 */
package at.talvenex.smr.ui.logic

import android.net.Uri
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import de.renmeno.mobile.mapcomponent.Bbox
import kotlinx.coroutines.launch

class MainBottomSheetViewModel(
    authenticationRepository: AuthenticationRepository,
    private val favoriteRepository: FavoriteRepository,
    private val optionsRepository: RouteOptionsRepository,
    private val poiRepository: PoiRepository,
    private val poiViewModel: PoiViewModel,
    private val mapCoordinator: MapCoordinator
) : BaseLoginViewModel(authenticationRepository) {

    /**
     * Runs once per instance in viewModelScope, so the refresh is cancelled if the view model is
     * cleared first.
     */
    init {
        viewModelScope.launchWithErrorHandling({
            poiRepository.updateLocalFuelOperators()
        }, {
            // Errors are ignored
        })
    }


    /**
     * Fire-and-forget: callers get no result or error signal from the deletion.
     */
    fun deleteFavoriteRoute(routeId: String) {
        viewModelScope.launch {
            favoriteRepository.deleteFavoriteRoute(routeId)
        }
    }

    /**
     * Suspends, so the caller supplies the coroutine; settings are resolved through the route
     * options repository.
     */
    suspend fun loadSavedRouteSettings(savedRouteViewData: SavedRouteViewData): RoutePlanningBottomSheetData? {
        return BottomSheetData.loadSavedRouteSettings(savedRouteViewData, optionsRepository)
    }

    fun handleMapDeeplink(deeplink: Uri): Boolean {
        // Categories are cleared even when the link carries no usable bbox and the method returns
        // false.
        poiViewModel.deselectCategories()

        val bboxString = deeplink.getQueryParameter("bbox")

        if(bboxString != null) {
            val bboxElements = bboxString.split(",")
            // Only the first four parts must parse as doubles; extra parts are ignored, and
            // "1,2,3" fails the size check.
            if (bboxElements.size >= 4 && bboxElements.take(4).all { it.toDoubleOrNull() != null }) {
                // Each pair is swapped: "16.2,48.1,16.5,48.3" becomes Bbox(48.1, 16.2, 48.3,
                // 16.5).
                val bbox = Bbox(bboxElements[1].toDouble(), bboxElements[0].toDouble(), bboxElements[3].toDouble(), bboxElements[2].toDouble())
                mapCoordinator.moveToBbox(bbox)
                return true
            }
        }

        return false
    }

    /**
     * Acts only if the last path segment names a known category and the bbox parameter is valid;
     * otherwise nothing is deselected or moved unless the category resolved.
     */
    fun handlePoiCategoryWithBboxDeeplink(deeplink: Uri): Boolean {
        val lastPathSegment = deeplink.lastPathSegment

        if (lastPathSegment != null) {
            val category = PoiCategory.getByDeeplinkId(lastPathSegment)
            if (category != null) {
                poiViewModel.deselectCategories()

                val bboxString = deeplink.getQueryParameter("bbox")
                if (bboxString != null) {
                    val bboxElements = bboxString.split(",")
                    if (bboxElements.size >= 4 && bboxElements.take(4).all { it.toDoubleOrNull() != null }) {
                        val bbox = Bbox(bboxElements[1].toDouble(), bboxElements[0].toDouble(), bboxElements[3].toDouble(), bboxElements[2].toDouble())
                        mapCoordinator.moveToBbox(bbox)
                        // The category search uses the same bbox the map was just moved to.
                        poiViewModel.selectCategoryAndLoadData(category, SearchArea.BoundingBox(bbox))
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Uses the map's current visible bbox instead of one from the link. If MapCoordinator has
     * none, categories are already cleared but nothing is selected and false is returned.
     */
    fun handlePoiCategoryDeeplink(deeplink: Uri): Boolean {
        val lastPathSegment = deeplink.lastPathSegment

        if (lastPathSegment != null) {
            val category = PoiCategory.getByDeeplinkId(lastPathSegment)
            if (category != null) {
                poiViewModel.deselectCategories()

                val bbox = mapCoordinator.getCurrentBbox()
                if (bbox != null) {
                    poiViewModel.selectCategoryAndLoadData(category, SearchArea.BoundingBox(bbox))
                    return true
                }
            }
        }

        return false
    }

}
