/*
 * Holds one parking option, read from JSON by a Moshi-generated adapter and passable through
 * Android Parcels; url takes its default when the key is absent.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class MobileParkingData(
  @Json(name="type")
  val type: MobileParkingType,
  @Json(name="isAvailable")
  val isAvailable: Boolean,
  @Json(name="isPartner")
  val isPartner: Boolean,
  @Json(name="isCoopPartner")
  val isCoopPartner: Boolean,
  @Json(name = "url")
  val url: String = ""
) : Parcelable
