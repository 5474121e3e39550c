/*
 * Drives the navigation screen's map and bottom sheet: it fits the map under the sheet, follows
 * the user's location when permission allows, and opens the route search sheet. The three
 * positioning entry points wait for the sheet to settle, set the map's bottom inset to the sheet
 * height, then either follow the user or fall back, and apply the insets last. Following the user
 * goes through the single locationJob, so each new request cancels the previous collector. Traffic
 * alerts are refreshed only for logged-in users, and failures are just logged.
 */
package at.talvenex.smr.ui.logic

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.map.LastMapState
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.SearchBottomSheetData
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.util.extensions.dp
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.toGeographicSelectionsCenter
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.permissions.LocationPermissionResult
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository
import de.renmeno.mobile.mapcomponent.LatLon
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NavViewModel(
    authenticationRepository: AuthenticationRepository,
    private val favoriteRepository: FavoriteRepository,
    private val smrSettingsRepository: SmrSettingsRepository,
    private val locationManager: LocationManager,
    private val mapCoordinator: MapCoordinator,
    private val bottomSheetManager: BottomSheetManager,
    private val locationPermissionManager: LocationPermissionManager,
    private val mapPersistenceManager: MapPersistenceManager
) : BaseLoginViewModel(authenticationRepository) {
    fun showOnboarding() = smrSettingsRepository.showOnboarding()

    fun refreshTrafficAlerts() {
        // Logged-out callers get no work launched and no error.
        if (isUserLoggedIn()) {
            viewModelScope.launchWithErrorHandling(
                {
                    // A failure here is only passed to log; nothing reaches the UI and nothing
                    // retries.
                    favoriteRepository.refreshTrafficAlerts()
                }, { error ->
                    error.log()
                })
        }
    }

    fun onCurrentLocationClick(activity: FragmentActivity) {
        // Any result other than PERMISSION_GRANTED leaves the map and stored state untouched.
        locationPermissionManager.requestLocationPermission(activity) { locationPermissionResult ->
            if (locationPermissionResult == LocationPermissionResult.PERMISSION_GRANTED) {
                // Wait for the bottom sheet to settle, then set the map behavior
                bottomSheetManager.onBottomSheetSettled {
                    mapCoordinator.setInset(
                        bottom = bottomSheetManager.getCurrentBottomSheetHeight().dp
                    )

                    // If we have permissions, clear the last stored map state as we're starting from the user's position
                    mapPersistenceManager.clearLastStoredMapState()

                    // An explicit tap zooms to NEIGHBOURHOOD_ZOOM_LEVEL, while the start-position
                    // paths use DEFAULT_ZOOM_LEVEL.
                    moveToUserLocation(MapCoordinator.NEIGHBOURHOOD_ZOOM_LEVEL)

                    mapCoordinator.applyInsets()
                }
            }
        }
    }

    /**
     * Picks the initial map position; unlike applyInsetAndUserPositionAsStartIfAvailable, a
     * missing permission falls back to restoring the stored map state.
     */
    fun setMapStartPosition() {
        bottomSheetManager.onBottomSheetSettled {
            // Set the bottom inset to the current bottom sheet height
            mapCoordinator.setInset(
                bottom = bottomSheetManager.getCurrentBottomSheetHeight().dp
            )

            // If we have permission, user's location becomes the start position, otherwise we restore the last stored map state
            if (locationPermissionManager.isLocationPermissionReady()) {
                mapPersistenceManager.clearLastStoredMapState()
                moveToUserLocation(MapCoordinator.DEFAULT_ZOOM_LEVEL)
            } else {
                mapPersistenceManager.restoreLastMapStateIfPossible()
            }

            // Apply the inset changes
            mapCoordinator.applyInsets()
        }
    }

    /**
     * The running location-following coroutine, kept so moveToUserLocation can cancel it before
     * starting another; null until the first call.
     */
    private var locationJob: Job? = null

    private fun moveToUserLocation(zoomLevel: Double) {
        // Without this cancel, a tap at NEIGHBOURHOOD zoom after a start at DEFAULT zoom would
        // leave two collectors moving the marker with different zooms.
        locationJob?.cancel()
        locationJob = viewModelScope.launch {
            // Tracking is switched on before the first location is collected.
            mapCoordinator.trackUserLocation(true)
            // Each call replaces the previous collector in viewModelScope, so the current one only
            // stops on the next call or when the ViewModel is cleared; collectLatest drops a marker
            // update still running when a newer location arrives.
            locationManager.listenToLocation().collectLatest {
                // zoomLevel is captured when the job launches, so every update from this collector
                // uses the same zoom.
                mapCoordinator.updateUserLocationMarker(it, zoomLevel)
            }
        }
    }

    /**
     * The stored bounding box is reduced to its center point, so the returned position is a single
     * LatLon; the zoom is passed through unchanged.
     */
    fun getLastMapState(): LastMapState {
        val lastBoundingBox: LatLon = mapPersistenceManager.getLastBoundingBox().toGeographicSelectionsCenter().toLatLon()
        val zoomLevel: Double = mapPersistenceManager.getLastZoomLevel()

        return LastMapState(lastBoundingBox, zoomLevel)
    }

    fun onRouteButtonClicked() {
        // With permission, the start row is prefilled with the current position via
        // CurrentLocationData(null); otherwise it is an empty START row for the user to fill.
        val startRoute = if (locationPermissionManager.isLocationPermissionReady()) {
            RouteSearchButtonData(
                id = 0,
                destinationType = DestinationType.CURRENT_POSITION,
                modifyType = RouteModifyType.SWITCH,
                searchItem = CurrentLocationData(null),
                numberOfStops = 2
            )
        } else {
            RouteSearchButtonData(
                id = 0,
                destinationType = DestinationType.START,
                modifyType = RouteModifyType.SWITCH,
                numberOfStops = 2
            )
        }

        // The sheet gets two rows with ids 0 and 1, and both carry numberOfStops = 2. The start
        // row may only be switched, and the end row may be removed.
        val routeSearchBottomSheetData = SearchBottomSheetData(
            listOf(
                startRoute,
                RouteSearchButtonData(
                    id = 1,
                    destinationType = DestinationType.END,
                    modifyType = RouteModifyType.REMOVE,
                    numberOfStops = 2
                )
            )
        )

        bottomSheetManager.addToStack(routeSearchBottomSheetData)
    }

    /**
     * Same flow as setMapStartPosition but with no restore fallback, so without permission only
     * the inset changes.
     */
    fun applyInsetAndUserPositionAsStartIfAvailable() {
        bottomSheetManager.onBottomSheetSettled {
            mapCoordinator.setInset(
                bottom = bottomSheetManager.getCurrentBottomSheetHeight().dp
            )

            // If we have permission, user's location becomes the start position, otherwise we do nothing
            if (locationPermissionManager.isLocationPermissionReady()) {
                mapPersistenceManager.clearLastStoredMapState()
                moveToUserLocation(MapCoordinator.DEFAULT_ZOOM_LEVEL)
            }

            // Apply the inset changes
            mapCoordinator.applyInsets()
        }
    }
}
