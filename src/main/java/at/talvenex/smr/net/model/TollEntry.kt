/*
 * Describes one toll charge: its type, the country, the amount in euros (held in the property
 * costs) and in the country's currency, and a vignette distance. Every field except the type may
 * be null. In the parcel, the type goes as its enum name, and each nullable Double is preceded by
 * an int marker, 0 for null and 1 for a present value. The Parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TollEntry(
    @param:Json(name = "type") val type: TollType,
    @param:Json(name = "countryCode") val countryCode: String?,
    @param:Json(name = "countryName") val countryName: String?,
    @param:Json(name = "currencyCountry") val currencyCountry: String?,
    @param:Json(name = "amountEuro") val costs: Double?,
    @param:Json(name = "amountCountry") val amountCountry: Double?,
    @param:Json(name = "vignetteDistance") val vignetteDistance: Double?
) : Parcelable {
    /**
     * valueOf throws IllegalArgumentException if the stored name matches no TollType constant. The
     * !! relies on writeToParcel always writing a non-null name for the type.
     */
    constructor(parcel: Parcel) : this(
        TollType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(countryCode)
        parcel.writeString(countryName)
        parcel.writeString(currencyCountry)
        // costs of 12.5 writes 1 and then 12.5, while a null costs writes only 0. The else branch
        // is a parenthesised let on this entry and serves only to run the two writes.
        if (costs == null){
            parcel.writeInt(0)
        } else(
            let {
                parcel.writeInt(1)
                parcel.writeDouble(costs)
            }
        )
        if (amountCountry == null){
            parcel.writeInt(0)
        } else(
            let {
                parcel.writeInt(1)
                parcel.writeDouble(amountCountry)
            }
        )
        if (vignetteDistance == null){
            parcel.writeInt(0)
        } else(
            let {
                parcel.writeInt(1)
                parcel.writeDouble(vignetteDistance)
            }
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TollEntry> {
        override fun createFromParcel(parcel: Parcel): TollEntry {
            return TollEntry(parcel)
        }

        override fun newArray(size: Int): Array<TollEntry?> {
            return arrayOfNulls(size)
        }
    }
}
