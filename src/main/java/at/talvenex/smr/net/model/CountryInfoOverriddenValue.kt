/*
 * Holds a value of type T with a from and a to LocalDate; CountryInfoOverriddenValueJsonAdapter
 * reads and writes it.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class CountryInfoOverriddenValue<out T>(
    @Json(name = "value")
    val value: T,
    @Json(name = "from")
    val from: LocalDate,
    @Json(name = "to")
    val to: LocalDate
)
