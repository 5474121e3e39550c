/*
 * Builds search features from three collaborators: saved defined locations, recent search and
 * route history, free-text location search and reverse geocoding. Search history, search results
 * and geocoding first ask the location manager for the user's last or current position. If one is
 * known, each result is copied with its distance from that position; otherwise results pass
 * through unchanged. History calls return flows trimmed to their first count entries, and the
 * shortcuts flow merges three flows so that any new emission rebuilds the shortcut data. Removing
 * and clearing go straight to the matching repository.
 */
package at.talvenex.smr.data.search

import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.route.RouteHistoryItem
import at.talvenex.smr.data.route.RouteRepository
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.ui.search.SearchShortcutsData
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlin.math.max
import kotlin.math.min

class SearchManagerImpl(
    private val searchRepository: SearchRepository,
    private val locationManager: LocationManager,
    private val routeRepository: RouteRepository
) : SearchManager {

    override suspend fun getDefinedLocations() = searchRepository.getDefinedLocations()

    override suspend fun getSearchHistory(count: Int): Flow<List<SearchHistoryItem>> {
        // The position is read once, when the flow is built, so every later history emission
        // measures distance from this same position.
        val lastKnownUserLocation = locationManager.getLastOrCurrentLocation()
        return searchRepository.getSearchHistory().map {
            // A null emission becomes an empty list instead of being dropped.
            it ?: return@map emptyList()
            // Clamping keeps subList in range: with count 3 and 2 items it takes indices 0 until
            // 2, and a negative count gives 0 until 0, an empty list.
            val lastXItems = it.subList(0, max(0, min(count, it.size)))

            if (lastKnownUserLocation != null) {
                logd("got user location: $lastKnownUserLocation, calculating distances..")
                lastXItems.map { searchHistoryItem ->
                    val dist = lastKnownUserLocation.distance(searchHistoryItem.location)
                    logd("distance between ${lastKnownUserLocation.lat}, ${lastKnownUserLocation.lon} and ${searchHistoryItem.location.lat}, ${searchHistoryItem.location.lon} is $dist")
                    searchHistoryItem.copy(distance = dist)
                }
            } else {
                logd("unknown user location, no distance will be calculated")
                lastXItems
            }
        }
    }

    override suspend fun getRouteHistory(count: Int) =
        routeRepository.getRouteHistory().map {
            // Uses the same clamping as the search history, but has no null handling and adds no
            // distances.
            it.subList(0, max(0, min(count, it.size)))
        }

    override suspend fun getSearchShortcuts(): Flow<SearchShortcutsData> {
        val definedLocations = getDefinedLocations()
        // Both histories are capped at three entries for the shortcuts.
        val searchHistory = getSearchHistory(3)
        val routeHistory = getRouteHistory(3)

        // combine emits only after each of the three flows has emitted once, then again whenever
        // any one emits, pairing that value with the latest values of the other two.
        return combine(definedLocations, searchHistory, routeHistory) { definedLocationsList, searchHistoryList, routeHistoryList ->
            SearchShortcutsData(definedLocationsList, searchHistoryList, routeHistoryList)
        }
    }

    override suspend fun searchForLocations(searchTerm: String): List<SearchResultLocationData> {
        val lastKnownUserLocation = locationManager.getLastOrCurrentLocation()
        // The position is fetched before the search, so distances are measured from where the user
        // was when the call started.
        val results = searchRepository.searchForLocations(searchTerm)

        return if (lastKnownUserLocation != null) {
            logd("got user location: $lastKnownUserLocation, calculating distances..")
            results.map {
                val dist = lastKnownUserLocation.distance(it.location)
                logd("distance between ${lastKnownUserLocation.lat}, ${lastKnownUserLocation.lon} and ${it.location.lat}, ${it.location.lon} is $dist")
                it.copy(distance = dist)
            }
        } else {
            logd("unknown user location, no distance will be calculated")
            results
        }
    }

    /**
     * The search result is converted to a history item before it is stored.
     */
    override suspend fun saveLocationToSearchHistory(location: SearchResultLocationData) = searchRepository.saveToSearchHistory(location.toSearchHistoryItem())

    override suspend fun geocode(location: LocationWrapper, context: Context): SearchResultLocationData {
        val lastKnownUserLocation = locationManager.getLastOrCurrentLocation()
        // When the repository finds nothing, a fallback is built from the raw coordinates, with no
        // id, the address type and coordinate labels, so callers always get a non-null result.
        val results = searchRepository.geocode(location) ?: SearchResultLocationData(
            location = location,
            id = null,
            locationType = LocationType.GEO_ADDRESS,
            name = context.getString(R.string.result_detail_coordinate),
            displayName = context.getString(R.string.result_detail_coordinate),
            additionalLocationInfo = context.getString(R.string.coordinates_x_x, location.lat, location.lon),
            distance = null
        )

        return if (lastKnownUserLocation != null) {
            val dist = lastKnownUserLocation.distance(results.location)
            results.copy(distance = dist)
        } else {
            logd("unknown user location, no distance will be calculated")
            results
        }
    }

    override suspend fun clearSearchHistory() = searchRepository.clearSearchHistory()

    override suspend fun clearRouteHistory() = routeRepository.clearRouteHistory()

    override suspend fun removeFromSearchHistory(item: SearchHistoryItem) = searchRepository.removeFromSearchHistory(item)

    override suspend fun removeFromRouteHistory(item: RouteHistoryItem) = routeRepository.removeFromRouteHistory(item)

}
