/*
 * Matches a location to the held one by id alone; other fields are not compared.
 */
package at.talvenex.smr.data.favorite

internal class HomeIdMatcher internal constructor(val definedLocation: DefinedLocation) : Function1<DefinedLocation, Boolean> {

  override fun invoke(favorite: DefinedLocation): Boolean {
    return favorite.id == definedLocation.id
  }
}
