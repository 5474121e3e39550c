/*
 * Returns a new list omitting every location list with the held id, leaving the input unmodified.
 */
package at.talvenex.smr.data.favorite

internal class DeleteFavoriteListFilter(
    private val listId: String
) : (List<DefinedLocationList>) -> List<DefinedLocationList> {
    override fun invoke(oldFavorites: List<DefinedLocationList>): List<DefinedLocationList> {
        return oldFavorites.filter { it.id != listId }
    }
}
