package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are nullable, so a missing plugType or availableAtTalvenex parses as null instead of
 * failing.
 */
@JsonClass(generateAdapter = true)
data class CountryInfoElectricityItem(
    @Json(name = "plugType")
    val plugType: CountryInfoValueItem<String>?,
    @Json(name = "availableAtTalvenex")
    val availableAtTalvenex: CountryInfoValueItem<Boolean>?
)
