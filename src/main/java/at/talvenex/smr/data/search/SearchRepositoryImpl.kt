/*
 * Provides location search: it turns search-service and reverse-geocode responses into
 * SearchResultLocationData, merges favorite flows into home, work and favorites entries, and keeps
 * a recent-search history. The history is held in a private property whose setter pushes each new
 * list into a state flow and saves it as JSON in shared preferences. Every history change
 * therefore works by reassigning that property.
 */
package at.talvenex.smr.data.search

import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.SearchService
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.math.min
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class SearchRepositoryImpl(
    private val searchService: SearchService,
    private val sharedPrefs: PrefDelegate,
    private val moshi: Moshi,
    private val favoriteRepository: FavoriteRepository
) : SearchRepository {
    /**
     * Assigned in init, after the history below has been loaded, so the flow starts with the
     * stored list.
     */
    private val mutableSearchHistoryFlow: MutableStateFlow<List<SearchHistoryItem>?>
    private val searchHistoryAdapter by lazy {
        val listType = Types.newParameterizedType(
            List::class.java, SearchHistoryItem::class.java)
        moshi.adapter<List<SearchHistoryItem>>(listType)
    }
    /**
     * A missing key, unreadable JSON or a null parse result all fall back to an empty list; parse
     * errors are logged.
     */
    private var searchHistory: List<SearchHistoryItem>? =
        sharedPrefs.getString(SEARCH_HISTORY_PREF_KEY)?.let {
            runCatching { searchHistoryAdapter.fromJson(it) }
                .onFailure { it.log() }
                .getOrNull()
        } ?: listOf()
        /**
         * The initial value bypasses this setter, so building the repository never writes
         * preferences.
         */
        private set(value) {
            field = value
            mutableSearchHistoryFlow.value = value
            val json = searchHistoryAdapter.toJson(value)
            sharedPrefs.saveString(SEARCH_HISTORY_PREF_KEY to json)
        }

    init {

        mutableSearchHistoryFlow = MutableStateFlow(searchHistory)
    }

    override suspend fun getDefinedLocations() : Flow<List<DefinedItem>> {
        // home and work are shown as their own entries, not among the favorites
        val favoriteFlow = favoriteRepository.getFavorites()
                .map { it.filter { fav -> fav.id != "home" && fav.id != "work" } }
                .catch { emit(listOf()) }
        // On error, each source emits a fallback value instead of failing the combined flow.
        val homeFlow = favoriteRepository.getHome().catch { emit(null) }
        val workFlow = favoriteRepository.getWork().catch { emit(null) }

        // Emits only after all three sources have emitted, and always lists home, work and
        // favorites in that order.
        return combine(
            homeFlow,
            workFlow,
            favoriteFlow
        ) { home, work, favoriteList ->
            listOf<DefinedItem>(
                DefinedLocationItem(ShortCutFavoriteType.HOME, home),
                DefinedLocationItem(ShortCutFavoriteType.WORK, work),
                DefinedLocationListItem(ShortCutFavoriteType.FAVORITE, favoriteList)
            )
        }
    }

    override suspend fun getSearchHistory(): Flow<List<SearchHistoryItem>> {
        // A null history is exposed as an empty list.
        return mutableSearchHistoryFlow.map { it ?: listOf() }
    }

    override suspend fun searchForLocations(searchTerm: String): List<SearchResultLocationData> {
        // The display name comes from the highlighted name, and a null data field yields an empty
        // list.
        return searchService.getLocations(searchTerm).data?.map {
            SearchResultLocationData(
                location = LocationWrapper(it.latitude, it.longitude),
                id = it.id,
                locationType = it.type,
                displayName = it.highlightedName,
                name = it.name,
                additionalLocationInfo =it.comment
            )
        } ?: listOf()
    }

    /**
     * Moves the entry to the front by id and then caps the length. For example, saving B into
     * [A,B,C] gives [B,A,C], and saving a new item into ten entries drops the oldest.
     */
    override suspend fun saveToSearchHistory(location: SearchHistoryItem) {
        val currentList = searchHistory?.toMutableList() ?: mutableListOf()
        currentList.removeAll { it.id == location.id }
        currentList.add(0, location)
        searchHistory = currentList.subList(0, min(currentList.size, MAX_SEARCH_HISTORY_ITEMS))
    }

    override suspend fun clearSearchHistory(){
        searchHistory = listOf()
    }

    override suspend fun removeFromSearchHistory(item: SearchHistoryItem) {
        // Removes every entry with the item's id.
        val currentList = searchHistory?.filter { it.id != item.id}
        searchHistory = currentList
    }

    override suspend fun geocode(location: LocationWrapper): SearchResultLocationData? {
        // Only the first result is used, and it keeps the queried coordinates rather than the
        // result's own.
        return searchService.geocode(location.lat,location.lon).data?.firstOrNull()?.let {
            SearchResultLocationData(
                location = location,
                id = it.id,
                locationType = it.type,
                displayName = it.name,
                name = it.name,
                additionalLocationInfo =it.comment,
            )
        }
    }

    companion object {
        const val SEARCH_HISTORY_PREF_KEY = "SEARCH_HISTORY"
        const val MAX_SEARCH_HISTORY_ITEMS = 10
    }
}
