/*
 * Returns a new list omitting every location with the held id, leaving the input unmodified.
 */
package at.talvenex.smr.data.favorite

internal class DeleteFavoriteFilter(
    private val favoriteId: String
) : (List<DefinedLocation>) -> List<DefinedLocation> {
    override fun invoke(oldFavorites: List<DefinedLocation>): List<DefinedLocation> {
        return oldFavorites.filter { it.id != favoriteId }
    }
}
