/*
 * Holds optional fare entries and reads only the first one: amounts 2.4 then 1.0 give a fareSum of
 * 2.4, and no entries give null with currency EURO.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Fare(
    @Json(name = "entries") val entries: List<FareEntry>?
): Parcelable {

  // Only the first entry is taken into account
  val fareSum get() = entries?.getOrNull(0)?.amount
  val currency get() = entries?.getOrNull(0)?.currency ?: FareCurrency.EURO

}
