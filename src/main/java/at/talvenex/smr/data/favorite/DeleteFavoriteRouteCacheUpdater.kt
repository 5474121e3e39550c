/*
 * Forwards a route-list transforming function unchanged to the repository's favorite routes cache
 * update, adding no logic itself.
 */
package at.talvenex.smr.data.favorite

import at.talvenex.smr.net.api.FavoriteRoute

internal class DeleteFavoriteRouteCacheUpdater(
    private val repository: FavoriteRepositoryImpl
) : ((List<FavoriteRoute>) -> List<FavoriteRoute>) -> Unit {
    override fun invoke(update: (List<FavoriteRoute>) -> List<FavoriteRoute>) {
        repository.updateFavoriteRoutesCache(update)
    }
}
