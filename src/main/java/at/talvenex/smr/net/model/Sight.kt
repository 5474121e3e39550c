/*
 * Holds one sight record as decoded from JSON by Moshi's generated adapter, and lets it travel
 * between Android components through a hand-written Parcel layout. writeToParcel emits the fields
 * in a fixed order: header, addresses, openings, geoData, rating, accessible, operator, prices,
 * description. CREATOR.createFromParcel reads them back in exactly that order, because a Parcel
 * has no field names. Any field added, removed or reordered on one side must be changed on the
 * other as well, or every later read shifts and decodes the wrong data or throws.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.SeasonPrices
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class Sight(
        @Json(name = "header") val header: PoiHeader<SightCategory>,
        @Json(name = "addresses") val addresses: List<Address>?,
        @Json(name = "openings") val openings: List<Opening>?,
        @Json(name = "geoData") val geoData: GeoData?,
        @Json(name = "ratings") val rating: Rating?,
        @Json(name = "accessible") val accessible: PoiAccessibility?,
        @Json(name = "operator") val operator: PoiOperator?,
        @Json(name = "prices") val prices: List<SeasonPrices>?,
        @Json(name = "description") val description: SightDescription?
) : Parcelable {

    // Every nullable value is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The header is the only field written without a presence flag. writeParcelable also
        // records its class name, which is why the reader passes a class loader and asserts a
        // non-null result.
        parcel.writeParcelable(header, flags)
        if (addresses == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A list goes out as flag, count, then each element's own writeToParcel. No class name
            // is written per element, so the reader must call the matching creator. Two addresses
            // give 1, 2, then the two address bodies.
            parcel.writeInt(addresses.size)
            for (address in addresses) {
                address.writeToParcel(parcel, flags)
            }
        }
        if (openings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(openings.size)
            for (opening in openings) {
                opening.writeToParcel(parcel, flags)
            }
        }
        // A single optional object writes only its flag and, when present, its body. There is no
        // count.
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
        if (prices == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(prices.size)
            for (seasonPrices in prices) {
                seasonPrices.writeToParcel(parcel, flags)
            }
        }
        if (description == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            description.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero means the parcelled content holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Sight> {
        override fun createFromParcel(parcel: Parcel): Sight {
            // The !! throws NullPointerException if the header slot decodes as null, so a Sight is
            // never built without a header.
            val header = parcel.readParcelable<PoiHeader<SightCategory>>(Sight::class.java.classLoader)!!
            // Only 0 means absent. Any other flag value is taken as present and must be followed
            // by a count.
            val addresses = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // The count is used as the initial capacity, and repeat consumes exactly that many
                // element bodies. A count of 0 gives an empty ArrayList, not null.
                val list = ArrayList<Address>(size)
                repeat(size) { list.add(Address.CREATOR.createFromParcel(parcel)) }
                list
            }
            val openings = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Opening>(size)
                // parcelableCreator returns the Parcelable.Creator of the reified type, the same
                // kind of object the other fields reach through their CREATOR property.
                repeat(size) { list.add(parcelableCreator<Opening>().createFromParcel(parcel)) }
                list
            }
            val geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel)
            val rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel)
            val accessible = if (parcel.readInt() == 0) null else PoiAccessibility.CREATOR.createFromParcel(parcel)
            val operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel)
            val prices = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<SeasonPrices>(size)
                repeat(size) { list.add(parcelableCreator<SeasonPrices>().createFromParcel(parcel)) }
                list
            }
            // description is read last, matching the final write. Its body is itself a count
            // followed by Comment entries, as laid out in SightDescription.
            val description = if (parcel.readInt() == 0) null else SightDescription.CREATOR.createFromParcel(parcel)
            // The arguments are positional and must follow the constructor's declaration order,
            // not the parcel order, though here the two orders are the same.
            return Sight(header, addresses, openings, geoData, rating, accessible, operator, prices, description)
        }

        /**
         * Returns a typed array filled with nulls, for Parcel's array reads.
         */
        override fun newArray(size: Int) = arrayOfNulls<Sight>(size)
    }
}
