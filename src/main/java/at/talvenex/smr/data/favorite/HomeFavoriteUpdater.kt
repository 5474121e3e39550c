/*
 * Inserts or replaces the location held in the Ref, reading it when invoked rather than when
 * built, and returns the same list object.
 */
package at.talvenex.smr.data.favorite

import kotlin.jvm.internal.Ref

internal class HomeFavoriteUpdater internal constructor(val homeLocation: Ref.ObjectRef<DefinedLocation>) : Function1<MutableList<DefinedLocation>, MutableList<DefinedLocation>> {

  override fun invoke(oldFavorites: MutableList<DefinedLocation>): MutableList<DefinedLocation> {
    val index = oldFavorites.indexOfFirst { it.id == homeLocation.element.id }
    // indexOfFirst returns -1 when no id matches, so the location is appended instead.
    if (index != -1) {
      oldFavorites[index] = homeLocation.element
    } else {
      oldFavorites.add(homeLocation.element)
    }
    return oldFavorites
  }

}
