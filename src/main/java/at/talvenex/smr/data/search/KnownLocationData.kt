package at.talvenex.smr.data.search

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData

/**
 * Narrows location to non-null, whereas UnknownLocationData implementations may leave it null.
 */
interface KnownLocationData : LocationData {
    val id: String?
    val name: String
    val additionalLocationInfo: String?
    override val location: LocationWrapper
    override val locationType: LocationType?
    val moveMapToLocation: Boolean
    val distance: Long?
}
