/*
 * Replaces, in place, the entry whose id matches the held list and returns that same list object;
 * an entry with that id must already exist.
 */
package at.talvenex.smr.data.favorite

internal class FavoriteListUpdater internal constructor(val definedLocationList: DefinedLocationList) : Function1<MutableList<DefinedLocationList>, MutableList<DefinedLocationList>> {

  override fun invoke(oldFavoriteLists: MutableList<DefinedLocationList>): MutableList<DefinedLocationList> {
    val index = oldFavoriteLists.indexOfFirst { it.id == definedLocationList.id }
    oldFavoriteLists[index] = definedLocationList
    return oldFavoriteLists
  }

}
