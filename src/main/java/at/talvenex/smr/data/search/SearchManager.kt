/*
 * Declares the suspend operations the search screens call: free-text location search, turning a
 * position into a result, reading and editing search and route history, and streams of shortcuts
 * and defined locations.
 */
package at.talvenex.smr.data.search

import android.content.Context
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.route.RouteHistoryItem
import at.talvenex.smr.ui.search.SearchShortcutsData
import kotlinx.coroutines.flow.Flow

interface SearchManager {

    suspend fun searchForLocations(searchTerm: String): List<SearchResultLocationData>

    /**
     * Unlike SearchRepository.geocode, this one also takes a Context.
     */
    suspend fun geocode(location: LocationWrapper, context: Context): SearchResultLocationData?

    suspend fun getSearchHistory(count: Int): Flow<List<SearchHistoryItem>?>

    suspend fun getRouteHistory(count: Int): Flow<List<RouteHistoryItem>?>

    suspend fun clearSearchHistory()

    suspend fun clearRouteHistory()

    suspend fun removeFromSearchHistory(item: SearchHistoryItem)

    suspend fun removeFromRouteHistory(item: RouteHistoryItem)

    /**
     * Takes a search result, not a history item; toSearchHistoryItem does the conversion.
     */
    suspend fun saveLocationToSearchHistory(location: SearchResultLocationData)

    suspend fun getSearchShortcuts(): Flow<SearchShortcutsData>

    suspend fun getDefinedLocations(): Flow<List<DefinedItem>?>

}
