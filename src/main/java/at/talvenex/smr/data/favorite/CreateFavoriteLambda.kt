/*
 * Appends the held favorite to the passed mutable list in place and returns that same list object.
 */
package at.talvenex.smr.data.favorite

internal class CreateFavoriteLambda(
    private val favorite: DefinedLocation
) : (MutableList<DefinedLocation>) -> List<DefinedLocation> {
    override fun invoke(oldFavorites: MutableList<DefinedLocation>): List<DefinedLocation> {
        oldFavorites.add(favorite)
        return oldFavorites
    }
}
