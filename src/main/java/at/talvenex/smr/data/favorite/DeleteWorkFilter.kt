/*
 * Returns a new list without any location whose id is the literal "work".
 */
package at.talvenex.smr.data.favorite

internal object DeleteWorkFilter : (List<DefinedLocation>) -> List<DefinedLocation> {
    override fun invoke(oldFavorites: List<DefinedLocation>): List<DefinedLocation> {
        return oldFavorites.filter { it.id != "work" }
    }
}
