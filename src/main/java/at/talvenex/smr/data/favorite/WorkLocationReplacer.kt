/*
 * Inserts or replaces the work location in a favorites list, keyed by id, mutating and returning
 * the same list.
 */
package at.talvenex.smr.data.favorite

class WorkLocationReplacer(private val workLocation: DefinedLocation) : (MutableList<DefinedLocation>) -> MutableList<DefinedLocation> {
    override fun invoke(oldFavorites: MutableList<DefinedLocation>): MutableList<DefinedLocation> {
        // With no match the index is -1 and the location is appended at the end instead of
        // replaced.
        val workLocationIndex = oldFavorites.indexOfFirst { oldFavorite -> oldFavorite.id == workLocation.id }

        if (workLocationIndex != -1) {
            oldFavorites[workLocationIndex] = workLocation
        } else {
            oldFavorites.add(workLocation)
        }

        return oldFavorites
    }
}
