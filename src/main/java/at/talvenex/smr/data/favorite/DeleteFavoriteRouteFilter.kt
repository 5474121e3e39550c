/*
 * Returns a new list omitting every route whose gis2Id equals the held one, leaving the input
 * unmodified.
 */
package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute

internal class DeleteFavoriteRouteFilter(
    private val gis2Id: String
) : (List<FavoriteRoute>) -> List<FavoriteRoute> {
    override fun invoke(oldList: List<FavoriteRoute>): List<FavoriteRoute> {
        return oldList.filter { it.gis2Id != gis2Id }
    }
}
