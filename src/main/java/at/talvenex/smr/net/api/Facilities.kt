/*
 * Parcelable holder for an optional PaymentOptions list, read from JSON key paymentOptions.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Facilities(
  @Json(name = "paymentOptions")
  val paymentOptions: List<PaymentOptions>?
): Parcelable
