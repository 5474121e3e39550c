/*
 * Holds the state of a route detail screen: setup() publishes the chosen overview item, turns its
 * sections into view parts and starts watching favorites, and updateRouteSection, removeRoute and
 * moveToRoutes then work on that stored state. The favorite id taken from the item is shared by
 * loadFavoriteRoute and removeRoute, so setup must run before either has anything to act on.
 * Drawing and camera movement are handed to the map coordinator.
 */
package at.talvenex.smr.ui.logic

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.publicTransport.RouteDestinationViewData
import at.talvenex.smr.ui.route.publicTransport.RoutePartViewData
import at.talvenex.smr.ui.route.publicTransport.RouteSectionViewData

import kotlinx.coroutines.launch

open class BaseRouteDetailViewModel(
    val app: Application,
    authenticationRepository: AuthenticationRepository,
    private val favoriteRepository: FavoriteRepository,
    private val mapCoordinator: MapCoordinator
) : BaseLoginViewModel(authenticationRepository) {

    /**
     * Null when the item has no saved route data or after removal, in which case loading and
     * removing favorites do nothing.
     */
    private var favoriteRouteId: String? = null

    private val mutableOverviewItem: MutableLiveData<RouteOverviewItem> = MutableLiveData()
    val overviewItem: LiveData<RouteOverviewItem> = mutableOverviewItem

    val favoriteRoute: MutableLiveData<FavoriteRoute?> = MutableLiveData(null)

    private val mutableRouteParts: MutableLiveData<List<RoutePartViewData>> = MutableLiveData()
    val routeParts: LiveData<List<RoutePartViewData>> = mutableRouteParts

    fun setup(overviewItem: RouteOverviewItem, waypoints: List<RouteSearchButtonData>?) {
        mutableOverviewItem.value = overviewItem

        // Set before loadFavoriteRoute, which reads this id inside its coroutine.
        favoriteRouteId = overviewItem.saveRouteData?.id
        loadFavoriteRoute()

        val newRouteViewData = mutableListOf<RoutePartViewData>()
        overviewItem.sections.forEachIndexed { index, section ->

            // The first departure station is named after the chosen start waypoint
            val newSection = if (index == 0) {
                // Only the first section's departure station takes the first waypoint's text as
                // its name; with no waypoints the original station stays.
                section.copy(
                    departure = section.departure?.copy(
                        station = waypoints?.firstOrNull()?.getText(app)?.let {
                            section.departure?.station?.copy(name = it)
                        }
                            ?: section.departure?.station))
            } else {
                section.copy()
            }

            // The previous section comes from the unmodified list, so the second part sees the
            // first section without the renamed station.
            val previousSection = if (index != 0) overviewItem.sections[index - 1] else null
            newRouteViewData.add(
                RouteSectionViewData(
                    section = newSection,
                    previousSection, transportationMode = overviewItem.transportationMode
                )
            )
        }

        val list = newRouteViewData.toMutableList()
        // With waypoints, a destination entry labeled with the last waypoint's text is appended
        // after the sections.
        waypoints?.last()?.let {
            val lastSection = list.last() as? RouteSectionViewData
            // Arrival is the last section's planned departure plus its duration in seconds, e.g.
            // 10:00 plus 1800 gives 10:30; it stays null when the last part has no departure time.
            val arrivalTime = lastSection?.section?.departure?.time?.plannedTime?.plusSeconds(
                lastSection.section?.duration ?: 0L
            )
            list.add(RouteDestinationViewData(it.getText(app), arrivalTime))
        }

        mutableRouteParts.value = list
    }

    fun updateRouteSection(section: RouteSectionViewData) {
        // Swaps in the given section wherever ids match, keeping the order; if no parts were
        // published yet nothing changes.
        routeParts.value?.map {
            if (it.id == section.id) {
                section
            } else {
                it
            }
        }?.let {
            mutableRouteParts.value = it
        }
    }

    private fun loadFavoriteRoute() {
        viewModelScope.launch {
            val localFavoriteRouteId = favoriteRouteId ?: return@launch

            // Each emitted list replaces favoriteRoute, which becomes null when no route has the
            // matching gis2Id.
            favoriteRepository.getFavoriteRoutes().collect { routes ->
                favoriteRoute.value = routes.find { it.gis2Id == localFavoriteRouteId }
            }
        }
    }

    open fun removeRoute() {
        // The id is captured before launching, so the deletion uses the id held at call time.
        favoriteRouteId?.let {
            viewModelScope.launch {
                favoriteRepository.deleteFavoriteRoute(it)
                // Cleared only after the delete call returns, so a failing delete leaves both
                // values as they were.
                favoriteRouteId = null
                favoriteRoute.value = null
            }
        }
    }

    fun moveToRoutes(drawRoutes: Boolean = true) {
        // Does nothing until setup has published an overview item.
        overviewItem.value?.let {
            val route = it.generateMapRoute(app, true)
            if (drawRoutes) {
                mapCoordinator.drawRoutes(listOf(route))
            }
            mapCoordinator.moveToRoutes(listOf(route))
        }
    }

}
