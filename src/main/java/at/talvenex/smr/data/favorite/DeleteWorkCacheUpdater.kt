/*
 * Forwards a location-list transforming function unchanged to the repository's favorites cache
 * update, adding no logic itself.
 */
package at.talvenex.smr.data.favorite

internal class DeleteWorkCacheUpdater(
    private val repository: FavoriteRepositoryImpl
) : ((List<DefinedLocation>) -> List<DefinedLocation>) -> Unit {
    override fun invoke(update: (List<DefinedLocation>) -> List<DefinedLocation>) {
        repository.updateFavoritesCache(update)
    }
}
