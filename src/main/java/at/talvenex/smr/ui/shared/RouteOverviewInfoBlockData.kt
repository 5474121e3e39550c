/*
 * Info block data: title, description, icon id, chevron flag, detail rows.
 */
package at.talvenex.smr.ui.shared

data class RouteOverviewInfoBlockData (
    val title: String,
    val description: String,
    val icon: Int,
    val showChevron: Boolean = false,
    val details: List<RouteOverviewInfoDetailBlockData>,
)
