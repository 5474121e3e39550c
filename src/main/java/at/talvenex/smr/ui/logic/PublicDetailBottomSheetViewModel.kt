/*
 * Holds the favorite state of one public transport route in a detail sheet and decides whether a
 * favorite action deletes the saved route or opens a save sheet. loadRouteDetails passes the
 * overview item to the base class setup and seeds the favorite LiveData from the item's
 * saveRouteData. moreOptions is derived from that LiveData. Deleting calls FavoriteRepository in
 * viewModelScope, and saving pushes a SaveRouteBottomSheetData onto the BottomSheetManager stack.
 * Until loadRouteDetails has run, the favorite state is null and every favorite action returns
 * without effect.
 */
package at.talvenex.smr.ui.logic

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.util.extensions.launchWithErrorHandling

class PublicDetailBottomSheetViewModel(
    app: Application,
    authenticationRepository: AuthenticationRepository,
    private val favoriteRepository: FavoriteRepository,
    private val bottomSheetManager: BottomSheetManager,
    mapCoordinator: MapCoordinator
) : BaseRouteDetailViewModel(app, authenticationRepository, favoriteRepository, mapCoordinator) {

    /**
     * Starts as null, which the favorite actions treat as nothing to act on.
     */
    private val mutableFavoriteRoute = MutableLiveData<SaveRouteData.SaveRouteItem?>(null)
    val savedRouteItem: LiveData<SaveRouteData.SaveRouteItem?>
        get() = mutableFavoriteRoute

    fun loadRouteDetails(
        overviewItem: PublicTransportRouteOverviewItem,
        waypoints: List<RouteSearchButtonData>?
    ) {
        setup(
            overviewItem = overviewItem,
            waypoints = waypoints
        )
        // Replaces any earlier favorite state, so loading another route discards the previous one.
        mutableFavoriteRoute.value = overviewItem.saveRouteData
    }

    override fun removeRoute() {
        val favoriteItem = mutableFavoriteRoute.value ?: return
        // Deletion needs both a favorite item and its gis2Id; a second call after a successful
        // delete stops here because gis2Id has been cleared.
        val gis2Id = favoriteItem.gis2Id ?: return

        // The error handler is empty, so a failed delete leaves the favorite state unchanged.
        viewModelScope.launchWithErrorHandling({
            favoriteRepository.deleteFavoriteRoute(gis2Id)
            // Copies the current value rather than the captured item, keeping every field except
            // gis2Id.
            mutableFavoriteRoute.value = mutableFavoriteRoute.value?.copy(gis2Id = null)
        }, {})
    }

    /**
     * Recomputed only when savedRouteItem emits; overviewItem is read at that moment but not
     * observed, so a later change to the transportation mode alone does not refresh the options.
     */
    val moreOptions: LiveData<List<ActionSheetActionItem>> = savedRouteItem.map {
        // если маршрут еще не сохранен
        // и он подходит под критерий сохранения трафика
        // показываем кнопку для сохранения алерта
        if (it?.id == null) {
            overviewItem.value?.transportationMode?.let { transportationMode ->
                if (transportationMode.supportsTrafficAlert) {
                    return@map listOf(ActionSheetActionItem.SAVE_TRAFFIC_ALERT)
                }
            }
        }
        emptyList()
    }

    fun removeOrSaveRoute(trafficAlert: Boolean = false) {
        if (mutableFavoriteRoute.value?.id != null) {
            removeRoute()
        } else {
            // The `?: return` inside the argument leaves before anything is pushed when no
            // favorite state is loaded.
            addToBottomSheetStack(
                SaveRouteBottomSheetData(
                    saveRouteItem = mutableFavoriteRoute.value ?: return,
                    trafficAlert = trafficAlert
                )
            )
        }
    }

    private fun addToBottomSheetStack(bottomSheetData: BottomSheetData) {
        bottomSheetManager.addToStack(bottomSheetData)
    }

    /**
     * Behaves like removeOrSaveRoute with trafficAlert false.
     */
    fun onFavoriteButtonClick() {
        savedRouteItem.value?.let {
            if (it.id != null) {
                removeRoute()
            } else {
                addToBottomSheetStack(
                    SaveRouteBottomSheetData(
                        saveRouteItem = it,
                        trafficAlert = false
                    )
                )
            }
        }
    }
}
