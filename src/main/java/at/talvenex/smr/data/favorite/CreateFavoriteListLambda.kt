/*
 * Appends the held item to the passed mutable list in place and returns that same list object.
 */
package at.talvenex.smr.data.favorite

internal class CreateFavoriteListLambda(
    private val updatedItem: DefinedLocationList
) : (MutableList<DefinedLocationList>) -> List<DefinedLocationList> {
    override fun invoke(oldFavorites: MutableList<DefinedLocationList>): List<DefinedLocationList> {
        oldFavorites.add(updatedItem)
        return oldFavorites
    }
}
