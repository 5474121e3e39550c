/*
 * Describes a parking provider read from JSON by id and name. It maps known names to the string
 * sent to the backend, and keeps a fixed set of six selectable providers.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingProvider(
    @Json(name = "id")
    val id: Int,

    @Json(name = "name")
    val name: String
) {
    /**
     * Matching is exact and case-sensitive, and any name outside the six listed returns null,
     * while "Diverse" and "BOE" map to themselves.
     */
    val backendValue: String?
        get() = when (name) {
            "CONTIPARK" -> "Contipark International Austria GmbH"
            "WIPARK" -> "WIPARK Garagen GmbH"
            "Diverse" -> OTHERS_BACKEND_VALUE
            "BIP" -> "Best in Parking & Real Estate AG"
            "BOE" -> "BOE"
            "APCOA" -> "APCOA PARKING Austria GmbH"
            else -> null
        }

    companion object {
        const val OTHERS_BACKEND_VALUE = "Diverse"

        val availableParkingProviders = setOf(
            ParkingProvider(1, "APCOA"),
            ParkingProvider(2, "WIPARK"),
            ParkingProvider(3, "BIP"),
            ParkingProvider(4, "BOE"),
            ParkingProvider(5, "CONTIPARK"),
            ParkingProvider(6, "Diverse")
        )
    }
}
