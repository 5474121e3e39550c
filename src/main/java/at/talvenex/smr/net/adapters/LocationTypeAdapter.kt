/*
 * Moshi adapter that writes a LocationType as its text and reads it back by case-insensitive text
 * match. Unknown strings fall back to GEO_ADDRESS.
 */
package at.talvenex.smr.net.adapters

import at.talvenex.smr.net.LocationType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LocationTypeAdapter {
    @ToJson
    fun toJson(locationType: LocationType): String {
        return locationType.text
    }

    @FromJson
    fun fromJson(type: String): LocationType {
        return LocationType.values().firstOrNull {
            it.text.equals(type, ignoreCase = true)
        } ?: LocationType.GEO_ADDRESS
    }
}
