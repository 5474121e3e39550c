/*
 * Data source for search. Its history read takes no count and it saves SearchHistoryItem directly,
 * while SearchManager takes search results.
 */
package at.talvenex.smr.data.search

import at.talvenex.smr.data.location.LocationWrapper
import kotlinx.coroutines.flow.Flow

interface SearchRepository {

    suspend fun getSearchHistory(): Flow<List<SearchHistoryItem>?>

    suspend fun removeFromSearchHistory(item: SearchHistoryItem)

    suspend fun saveToSearchHistory(location: SearchHistoryItem)

    suspend fun clearSearchHistory()

    suspend fun searchForLocations(searchTerm: String): List<SearchResultLocationData>

    /**
     * Returns null when no result is found.
     */
    suspend fun geocode(location: LocationWrapper): SearchResultLocationData?

    suspend fun getDefinedLocations(): Flow<List<DefinedItem>?>

}
