/*
 * Holds one info detail block's id, optional title, description and chevron flag.
 */
package at.talvenex.smr.ui.shared

data class RouteOverviewInfoDetailBlockData(val id: String, val title: String? = null, val description: String, val showChevron: Boolean = false)
