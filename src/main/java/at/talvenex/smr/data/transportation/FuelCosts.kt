/*
 * Holds a fuel price per liter and a consumption figure as a data class that Moshi reads and
 * writes as JSON and that Android can pass in a Parcel as two doubles.
 */
package at.talvenex.smr.data.transportation

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelCosts(
    @Json(name = "liter_price")
    val pricePerLiter: Double,
    @Json(name = "consumption")
    val consumptionPer100: Double
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FuelCosts> {
            override fun createFromParcel(parcel: Parcel): FuelCosts {
                return FuelCosts(parcel)
            }

            override fun newArray(size: Int): Array<FuelCosts?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the two doubles in the same order writeToParcel writes them; both are Double, so
     * changing the order on only one side would swap the values without any error.
     */
    private constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(pricePerLiter)
        parcel.writeDouble(consumptionPer100)
    }
}
