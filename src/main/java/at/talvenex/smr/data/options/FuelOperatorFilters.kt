/*
 * Holds three boolean flags, each defaulting to false; vendingMachine is read and written under
 * the JSON key automatic.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelOperatorFilters(
    @Json(name = "automatic") val vendingMachine: Boolean = false,
    @Json(name = "selfService") val selfService: Boolean = false,
    @Json(name = "service") val service: Boolean = false,
)
