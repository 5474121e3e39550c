/*
 * Holds three boolean flags, carwash, shop and repair, each false when its JSON key is absent.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelOperatorServices(
    @Json(name = "carwash") val carwash: Boolean = false,
    @Json(name = "shop") val shop: Boolean = false,
    @Json(name = "repair") val repair: Boolean = false,
)
