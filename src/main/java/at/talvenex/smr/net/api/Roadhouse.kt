/*
 * Holds a roadhouse point of interest, read from JSON by Moshi under the keys named in the
 * annotations (for example "ratings" fills rating), and passed between Android components as a
 * Parcel through a hand-written writeToParcel and CREATOR. The Parcel layout depends only on
 * position. The header comes first. Each nullable field follows as an int flag: 0 for null, or 1
 * followed by its data. A list also writes its size before its elements. createFromParcel must
 * read in exactly the order writeToParcel writes, so adding or reordering a field means changing
 * both in step.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class Roadhouse(

    @Json(name = "header")
    val header: PoiHeader<RoadhouseCategory>,

    @Json(name = "addresses")
    val addresses: List<Address>?,

    @Json(name = "roadConnection")
    val roadConnection: RoadConnection?,

    @Json(name = "openings")
    val openings: List<Opening>?,

    @Json(name = "facilities")
    val facilities: RoadhouseFacilities?,

    @Json(name = "geoData")
    val geoData: GeoData?,

    @Json(name = "ratings")
    val rating: Rating?,

    @Json(name = "accessible")
    val accessible: PoiAccessibility?,

    @Json(name = "operator")
    val operator: PoiOperator?

) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable also records the header's class name, which readParcelable needs to pick
        // the type again when reading.
        parcel.writeParcelable(header, flags)

        // For two addresses this writes 1, 2 and then both addresses. A null list writes only 0,
        // and an empty list writes 1, 0.
        if (addresses == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(addresses.size)
            // Elements are written directly, without a class name, so the reader has to use the
            // concrete Address.CREATOR.
            addresses.forEach { address -> address.writeToParcel(parcel, flags) }
        }
        if (roadConnection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roadConnection.writeToParcel(parcel, flags)
        }
        if (openings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(openings.size)
            openings.forEach { opening -> opening.writeToParcel(parcel, flags) }
        }
        if (facilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            facilities.writeToParcel(parcel, flags)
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

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Roadhouse> {
            override fun createFromParcel(parcel: Parcel): Roadhouse {
                @Suppress("UNCHECKED_CAST")
                val header = parcel.readParcelable<PoiHeader<RoadhouseCategory>>(Roadhouse::class.java.classLoader)!!

                val addresses: MutableList<Address>?
                if (parcel.readInt() == 0) {
                    addresses = null
                } else {
                    // The count read here sets both the list's capacity and the number of elements
                    // read, so it has to line up with the size written before the elements.
                    val addressesSize = parcel.readInt()
                    addresses = ArrayList(addressesSize)
                    for (i in 0 until addressesSize) {
                        val address = Address.CREATOR.createFromParcel(parcel)
                        addresses.add(address)
                    }
                }
                // parcelableCreator obtains the Creator for the type. For reading position it acts
                // the same as using the type's CREATOR field directly.
                val roadConnection = if (parcel.readInt() == 0) null else parcelableCreator<RoadConnection>().createFromParcel(parcel)

                val openings: MutableList<Opening>?
                if (parcel.readInt() == 0) {
                    openings = null
                } else {
                    val openingsSize = parcel.readInt()
                    openings = ArrayList(openingsSize)
                    for (i in 0 until openingsSize) {
                        val opening = parcelableCreator<Opening>().createFromParcel(parcel)
                        openings.add(opening)
                    }
                }
                // The last five fields use the same 0/1 flag scheme, in the order facilities,
                // geoData, rating, accessible, operator, the same order writeToParcel uses.
                val facilities = if (parcel.readInt() == 0) null else RoadhouseFacilities.CREATOR.createFromParcel(parcel)
                val geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel)
                val rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel)
                val accessible = if (parcel.readInt() == 0) null else PoiAccessibility.CREATOR.createFromParcel(parcel)
                val operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel)

                return Roadhouse(
                    header = header,
                    addresses = addresses,
                    roadConnection = roadConnection,
                    openings = openings,
                    facilities = facilities,
                    geoData = geoData,
                    rating = rating,
                    accessible = accessible,
                    operator = operator
                )
            }

            override fun newArray(size: Int): Array<Roadhouse?> = arrayOfNulls(size)
        }
    }

}
