/*
 * Holds a saved location's id, position, display texts, distance and type, all nullable; Moshi
 * generates its JSON adapter from the annotation.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.LocationType

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SavedLocationData(
    val id: String?,
    val location: LocationWrapper?,
    val name: String?,
    val searchTitle: String?,
    val additionalLocationInfo: String?,
    val distance: Long?,
    val locationType: LocationType?,
)
