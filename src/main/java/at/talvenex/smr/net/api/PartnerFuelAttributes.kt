/*
 * Wraps the fuel prices read from JSON and parcels them as a count, followed by each FuelPriceData
 * written inline in list order.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerFuelAttributes(
    @Json(name = "prices")
    val prices: List<FuelPriceData>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(prices.size)
        // Elements are written without a type tag, so the reader must already know each one is a
        // FuelPriceData.
        prices.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PartnerFuelAttributes> {
        override fun createFromParcel(parcel: Parcel): PartnerFuelAttributes {
            val size = parcel.readInt()
            // Reads exactly the stored count of entries using FuelPriceData's creator from
            // parcelableCreator, and a count of 0 yields an empty list; each entry's read must
            // consume what its writeToParcel wrote.
            val prices = (0 until size).map { parcelableCreator<FuelPriceData>().createFromParcel(parcel) }
            return PartnerFuelAttributes(prices)
        }

        override fun newArray(size: Int): Array<PartnerFuelAttributes?> = arrayOfNulls(size)
    }
}
