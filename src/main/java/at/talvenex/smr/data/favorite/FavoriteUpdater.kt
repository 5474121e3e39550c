/*
 * Overwrites, in place, the location whose id matches favorite and returns the same list; a
 * location with that id must already exist.
 */
package at.talvenex.smr.data.favorite

class FavoriteUpdater internal constructor(val favorite: DefinedLocation) : Function1<MutableList<DefinedLocation>, MutableList<DefinedLocation>> {

  override fun invoke(oldFavorites: MutableList<DefinedLocation>): MutableList<DefinedLocation> {
    val index = oldFavorites.indexOfFirst { it.id == favorite.id }
    oldFavorites[index] = favorite
    return oldFavorites
  }
}
