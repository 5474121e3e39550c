/*
 * Camping point of interest decoded from JSON by a generated Moshi adapter, with hand-written
 * Parcelable support so it can be passed between Android components. writeToParcel emits the
 * header, then addresses, openings, geoData, rating, accessible and operator, and
 * CREATOR.createFromParcel reads them back in exactly that order. Every optional field carries a
 * leading int flag, and the two lists also carry their length. Reader and writer must therefore
 * change together, or later fields are read from the wrong offsets.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

/**
 * The JSON key for rating is "ratings", so the property name and the key differ.
 */
@JsonClass(generateAdapter = true)
data class Camping(
        @Json(name = "header") val header: PoiHeader<CampingCategory>,
        @Json(name = "addresses") val addresses: List<Address>?,
        @Json(name = "openings") val openings: List<Opening>?,
        @Json(name = "geoData") val geoData: GeoData?,
        @Json(name = "ratings") val rating: Rating?,
        @Json(name = "accessible") val accessible: PoiAccessibility?,
        @Json(name = "operator") val operator: PoiOperator?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Camping> = object : Parcelable.Creator<Camping> {

            // Named arguments are evaluated top to bottom, which fixes the read order to match
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) = Camping(
                    header = parcel.readParcelable(Camping::class.java.classLoader)!!,
                    addresses = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // After a flag of 1, the next int is the element count, and each element
                        // is rebuilt in place from the same parcel; an empty list round-trips as
                        // flag 1, count 0.
                        MutableList(parcel.readInt()) {
                            Address.CREATOR.createFromParcel(parcel)
                        }
                    },
                    openings = if (parcel.readInt() == 0) {
                        null
                    } else {
                        MutableList(parcel.readInt()) {
                            parcelableCreator<Opening>().createFromParcel(parcel)
                        }
                    },
                    geoData = if (parcel.readInt() == 0) {
                        null
                    } else {
                        GeoData.CREATOR.createFromParcel(parcel)
                    },
                    rating = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<Rating>().createFromParcel(parcel)
                    },
                    accessible = if (parcel.readInt() == 0) {
                        null
                    } else {
                        PoiAccessibility.CREATOR.createFromParcel(parcel)
                    },
                    operator = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<PoiOperator>().createFromParcel(parcel)
                    }
            )

            override fun newArray(size: Int): Array<Camping?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is preceded by a presence flag: 0 = null, 1 = value follows
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable also records the class, which readParcelable needs; the other fields
        // write bare payloads that the reader's creators must match.
        parcel.writeParcelable(header, flags)
        if (addresses == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, two addresses produce 1, 2, then both Address payloads, while a null
            // list produces a single 0.
            parcel.writeInt(addresses.size)
            addresses.forEach { it.writeToParcel(parcel, flags) }
        }
        if (openings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(openings.size)
            openings.forEach { it.writeToParcel(parcel, flags) }
        }
        if (geoData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geoData.writeToParcel(parcel, flags)
        }
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rating.writeToParcel(parcel, flags)
        }
        if (accessible == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            accessible.writeToParcel(parcel, flags)
        }
        if (operator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operator.writeToParcel(parcel, flags)
        }
    }
}
