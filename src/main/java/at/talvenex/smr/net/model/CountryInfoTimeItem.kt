package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Pairs a timezone with a summertime flag; the flag comes from the JSON key hasSummertime, not
 * summertime.
 */
@JsonClass(generateAdapter = true)
public data class CountryInfoTimeItem(
  @Json(name = "timezone") public val timezone: CountryInfoValueItem<String>?,
  @Json(name = "hasSummertime") public val summertime: CountryInfoValueItem<Boolean>?
)
