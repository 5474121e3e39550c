/*
 * Returns a new list without any location whose id is the literal "home".
 */
package at.talvenex.smr.data.favorite

internal object DeleteHomeFilter : (List<DefinedLocation>) -> List<DefinedLocation> {
    override fun invoke(oldFavorites: List<DefinedLocation>): List<DefinedLocation> {
        return oldFavorites.filter { it.id != "home" }
    }
}
