/*
 * Publishes the user's saved routes as LiveData holding a loading state and then a list of view
 * items, which is rebuilt on every emission of the favorite-routes flow collected once at
 * creation. Each emission is filtered, ordered by the device's last or current location, and
 * mapped to items that carry the supported transportation modes, or replaced by an empty-state
 * item. Deletion only calls the repository and does not touch the published list.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.EmptyStateSavedRoutes
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteItem
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling

import kotlinx.coroutines.launch

class SavedRouteViewModel(
    authenticationRepository: AuthenticationRepository,
    private val favoriteRepository: FavoriteRepository,
    private val locationManager: LocationManager,
    private val transportationRepository: TransportationRepository
) : BaseLoginViewModel(authenticationRepository) {

    /**
     * Starts with no value; observers see Loading first, then one Loaded value per flow emission.
     */
    private val savedRoutesMutable = MutableLiveData<LoadableData<List<SavedRouteItem>>>()
    val savedRoutes: LiveData<LoadableData<List<SavedRouteItem>>> = savedRoutesMutable

    init {
        // The second lambda handles failures: it logs them and yields the cause only when it is
        // NOT_LOGGED_IN, and null otherwise.
        viewModelScope.launchWithErrorHandling({
            savedRoutesMutable.value = Loading()
            // Collection runs for as long as the flow stays open, so the location is read again
            // for every emission.
            favoriteRepository.getFavoriteRoutes()
                .collect { routes ->
                    val currentLocation = locationManager.getLastOrCurrentLocation()

                    // Origin, vias and destination are counted together, and a null point counts
                    // as not geolocated. For example, a geolocated origin with null vias and a
                    // null destination gives 1 and is dropped, while a null origin, one geolocated
                    // via and a geolocated destination give 2 and are kept.
                    val sortedRoutes = routes
                        // keep only routes with at least two geolocated points
                        .filter { route ->
                            mutableListOf(route.origin)
                                .apply { route.vias?.let { addAll(it) } }
                                .plus(route.destination)
                                .count { it?.geoLocation != null } > 1
                        }
                        .let {
                            // Without a location, routes keep the order the repository emitted.
                            if (currentLocation == null) {
                                it
                        } else {
                                // nearest origin or destination first
                                it.sortedBy { route ->
                                    minOf(
                                        route.origin?.geoLocation?.toLocationWrapper()
                                            ?.let { point -> currentLocation.distance(point) }
                                            ?: Long.MAX_VALUE,
                                        route.destination?.geoLocation?.toLocationWrapper()
                                            ?.let { point -> currentLocation.distance(point) }
                                            ?: Long.MAX_VALUE
                                    )
                                }
                            }
                        }

                    savedRoutesMutable.value = sortedRoutes
                        .let {
                            // An empty result becomes one placeholder item rather than an empty
                            // list.
                            if (it.isEmpty())
                                listOf(EmptyStateSavedRoutes)
                            else
                                it.map { route ->
                                    route.toSavedRouteViewData(transportationRepository.supportedTransportationModes)
                                }
                        }
                        .let { Loaded(it) }
                }
        }, {
            it.log()
            it.cause.takeIf { cause -> cause == ExceptionCause.NOT_LOGGED_IN }
        })
    }

    /**
     * The published list changes only if the repository's flow emits again after the deletion.
     */
    fun deleteFavoriteRoute(gis2Id: String) {
        viewModelScope.launch {
            favoriteRepository.deleteFavoriteRoute(gis2Id)
        }
    }
}
