/*
 * Records whether one payment method is available, with optional comments; it is parsed from JSON
 * and parcelable, so it can pass between Android components.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PaymentOptions(
    @Json(name = "type") val type: PaymentMethod,
    @Json(name = "isAvailable") val isAvailable: Boolean,
    @Json(name = "comment") val comment: List<Comment>?) : Parcelable
