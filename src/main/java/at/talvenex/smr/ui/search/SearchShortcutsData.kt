/*
 * Groups three nullable lists, holding defined items, past searches and past routes, into one
 * value.
 */
package at.talvenex.smr.ui.search

import at.talvenex.smr.data.route.RouteHistoryItem
import at.talvenex.smr.data.search.DefinedItem
import at.talvenex.smr.data.search.SearchHistoryItem

data class SearchShortcutsData (
    val definedLocations: List<DefinedItem>?,
    val lastSearches: List<SearchHistoryItem>?,
    val lastRoutes: List<RouteHistoryItem>?,
)
