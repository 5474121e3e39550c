/*
 * Forwards route calculation and history reads to RouteRepository, mode settings to
 * TransportationRepository, and favorites to FavoriteRepository. SearchRepository is used only to
 * geocode waypoints while saving history. Logic of its own appears only in the supported-mode set,
 * which always gains COMPARISON, and in the conversion of waypoints into SavedLocationData before
 * saving.
 */
package at.talvenex.smr.data.route

import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.data.search.UnknownLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationModeSetting
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.net.model.Waypoint
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedLocationData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.threeten.bp.Instant

/**
 * Manages routes.
 */
class RouteManagerImpl(
    private val routeRepository: RouteRepository,
    private val transportationRepository: TransportationRepository,
    private val searchRepository: SearchRepository,
    private val favoriteRepository: FavoriteRepository,
) : RouteManager {
    override suspend fun getTransportationModes(): Flow<List<TransportationModeSetting>> {
        return transportationRepository.transportationSettings.map { it.modes }
    }

    override fun getSupportedTransportationModes(): Set<TransportationMode> {
        // toMutableSet makes a new set, so adding COMPARISON leaves the repository's set
        // unchanged. If COMPARISON is already present, the set stays the same size.
        return transportationRepository.supportedTransportationModes.toMutableSet().apply {
            add(TransportationMode.COMPARISON)
        }
    }

    override suspend fun calculateRoute(
        mode: TransportationMode,
        waypoints: List<Waypoint>,
        departureTime: Instant?,
        arrivalTime: Instant?,
    ): RouteResult {
        // The repository takes waypoints before mode, so the arguments are reordered here.
        return routeRepository.calculateRoutes(waypoints, mode, departureTime, arrivalTime)
    }

    override suspend fun calculateNextPublicTransportRoutes(
        waypoints: List<Waypoint>,
        connectionHint: ScrollInformation,
    ): RouteResult {
        return routeRepository.getNextPublicTransportConnections(waypoints, connectionHint)
    }

    override suspend fun getRouteHistory(): Flow<List<RouteHistoryItem>> {
        return routeRepository.getRouteHistory()
    }

    override suspend fun saveRouteHistoryItem(waypoints: List<LocationData>) {
        // Each KnownLocationData is copied field by field. An UnknownLocationData is geocoded from
        // its location. An unknown entry with no location or no geocode result is dropped, as is
        // any other subtype. Example: [known A, unknown with null location, unknown B] saves [A,
        // geocoded B].
        val locationList = waypoints.mapNotNull { locationData ->
            when (locationData) {
                is KnownLocationData -> SavedLocationData(
                    id = locationData.id,
                    location = locationData.location,
                    name = locationData.name,
                    searchTitle = locationData.searchTitle,
                    additionalLocationInfo = locationData.additionalLocationInfo,
                    distance = locationData.distance,
                    locationType = locationData.locationType,
                )
                is UnknownLocationData -> locationData.location?.let {
                    // Geocoding runs one waypoint at a time, in list order, so saving can wait on
                    // several lookups.
                    searchRepository.geocode(it)
                }?.let {
                    // All fields come from the geocode result except locationType, which keeps the
                    // value from the original waypoint.
                    SavedLocationData(
                        id = it.id,
                        location = it.location,
                        name = it.name,
                        searchTitle = it.searchTitle,
                        additionalLocationInfo = it.additionalLocationInfo,
                        distance = it.distance,
                        locationType = locationData.locationType,
                    )
                }
                else -> null
            }
        }
        // Saved even when every waypoint was dropped, giving an item with an empty waypoints list.
        routeRepository.saveRouteHistoryItem(RouteHistoryItem(locationList))
    }

    override suspend fun getFavoriteRoutes(): Flow<List<FavoriteRoute>> {
        return favoriteRepository.getFavoriteRoutes()
    }

    override suspend fun getFavoriteRoute(routeId: String): Flow<FavoriteRoute> {
        return favoriteRepository.getFavoriteRoute(routeId)
    }

    override suspend fun deleteFavoriteRoute(gis2Id: String) {
        // The argument is passed on unchanged as the key of the favorite to delete.
        favoriteRepository.deleteFavoriteRoute(gis2Id)
    }
}
