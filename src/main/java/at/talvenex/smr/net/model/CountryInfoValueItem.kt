package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class CountryInfoValueItem<T>(
    @Json(name = "value")
    val value: T,

    @Json(name = "overrides")
    val overrides: List<CountryInfoOverriddenValue<T>>?
) {
  /**
   * Both bounds are inclusive, so an override whose from or to equals today still applies.
   * LocalDate.now() uses the system default time zone.
   */
  fun getCurrentValue(): T {
    val now = LocalDate.now()
    // The first override whose date range contains today wins; otherwise the base value.
    return overrides?.find { o ->
      (o.from.isBefore(now) || o.from.isEqual(now)) && (o.to.isAfter(now) || o.to.isEqual(now))
    }?.value ?: value
  }
}
