/*
 * One route-history entry holding the list of saved waypoints of a route, stored as JSON through
 * Moshi and shown as a search history item.
 */
package at.talvenex.smr.data.route

import at.talvenex.smr.ui.bottomsheet.content.items.SavedLocationData
import at.talvenex.smr.ui.search.HistoryItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteHistoryItem(
    val waypoints: List<SavedLocationData>,
) : HistoryItem
