/*
 * Holds one fare entry: an optional name, a required amount, and a currency that defaults to EURO
 * when omitted.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class FareEntry(
    @Json(name = "name") val name: String?,
    @Json(name = "amount") val amount: Double,
    @Json(name = "currency") val currency: FareCurrency = FareCurrency.EURO
) : Parcelable
