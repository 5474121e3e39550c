/*
 * Lists the supported fare currencies; EURO is read and written as "EUR".
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json

enum class FareCurrency {
  @Json(name="EUR")
  EURO
}
