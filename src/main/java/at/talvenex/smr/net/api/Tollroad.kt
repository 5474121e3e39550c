/*
 * Holds a toll road point of interest parsed from JSON by Moshi and passes it between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel form a matched pair: the
 * writer emits the header, then each optional field in a fixed order behind a presence flag, and
 * the reader takes the same values in the same order. Adding, removing or reordering a field must
 * change both sides together, or every later read lands on the wrong values. CREATOR exposes the
 * Creator where Android looks for it.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

/**
 * Every field except header may be null; the JSON names match the property names, except rating,
 * which is read from "ratings".
 */
@JsonClass(generateAdapter = true)
data class Tollroad(
    @Json(name = "header")
    val header: PoiHeader<TollroadCategory>,
    @Json(name = "addresses")
    val addresses: List<Address>?,
    @Json(name = "roadConnection")
    val roadConnection: RoadConnection?,
    @Json(name = "openings")
    val openings: List<Opening>?,
    @Json(name = "facilities")
    val facilities: Facilities?,
    @Json(name = "geoData")
    val geoData: GeoData?,
    @Json(name = "ratings")
    val rating: Rating?,
    @Json(name = "accessible")
    val accessible: PoiAccessibility?,
    @Json(name = "operator")
    val operator: PoiOperator?,
    @Json(name = "prices")
    val prices: List<SeasonPrices>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a 0/1 presence flag, lists additionally by their size.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(header, flags)
        // A list of two addresses writes 1, then 2, then each address in turn; a null list writes
        // only 0, so the reader must not expect a size after it.
        if (addresses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(addresses.size)
            for (address in addresses) {
                address.writeToParcel(out, flags)
            }
        }
        if (roadConnection == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            roadConnection.writeToParcel(out, flags)
        }
        if (openings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(openings.size)
            for (opening in openings) {
                opening.writeToParcel(out, flags)
            }
        }
        if (facilities == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            facilities.writeToParcel(out, flags)
        }
        if (geoData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            geoData.writeToParcel(out, flags)
        }
        if (rating == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rating.writeToParcel(out, flags)
        }
        if (accessible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            accessible.writeToParcel(out, flags)
        }
        if (operator == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            operator.writeToParcel(out, flags)
        }
        // Prices come last, so the null case can return at once with nothing left to write.
        if (prices == null) {
            out.writeInt(0)
            return
        }
        out.writeInt(1)
        out.writeInt(prices.size)
        for (seasonPrices in prices) {
            seasonPrices.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<Tollroad> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Tollroad {
            // Kotlin evaluates named arguments in the order they are written here, so the parcel
            // is read top to bottom in the same order writeToParcel wrote it, each field taking
            // its flag before its contents.
            return Tollroad(
                header = parcel.readParcelable<Parcelable>(Tollroad::class.java.classLoader) as PoiHeader<TollroadCategory>,
                addresses = if (parcel.readInt() == 0) null else {
                    // The size read from the parcel sets both the capacity and the loop count, so
                    // a size of zero gives an empty list, which stays distinct from null.
                    val size = parcel.readInt()
                    val list = ArrayList<Address>(size)
                    for (i in 0 until size) {
                        list.add(Address.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                roadConnection = if (parcel.readInt() == 0) null else parcelableCreator<RoadConnection>().createFromParcel(parcel),
                openings = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<Opening>(size)
                    for (i in 0 until size) {
                        list.add(parcelableCreator<Opening>().createFromParcel(parcel))
                    }
                    list
                },
                facilities = if (parcel.readInt() == 0) null else parcelableCreator<Facilities>().createFromParcel(parcel),
                geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
                rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
                accessible = if (parcel.readInt() == 0) null else PoiAccessibility.CREATOR.createFromParcel(parcel),
                operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
                prices = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<SeasonPrices>(size)
                    for (i in 0 until size) {
                        list.add(parcelableCreator<SeasonPrices>().createFromParcel(parcel))
                    }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<Tollroad?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * JvmField exposes CREATOR as a static field, which is where Parcelable unmarshalling looks
     * for it.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tollroad> = Creator()
    }
}
