/*
 * Matches any DefinedLocation whose id equals the captured location's id.
 */
package at.talvenex.smr.data.favorite

class DefinedLocationIdMatcher(private val definedLocation: DefinedLocation) : (DefinedLocation) -> Boolean {
    override fun invoke(location: DefinedLocation): Boolean = location.id == definedLocation.id
}
