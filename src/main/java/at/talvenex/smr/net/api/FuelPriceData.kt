/*
 * Price list payload, parcelable so it can pass between Android components, where prices may be
 * absent or null.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class FuelPriceData(
    @Json(name = "prices")
    val prices: List<FuelPrice>?
) : Parcelable
