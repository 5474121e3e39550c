/*
 * Holds the details of one point of interest with operator, facilities, road connection, altitude,
 * fall, season prices and optional traffic items, and passes the shared fields up to
 * BusinessPoiItem. The class writes itself to a Parcel by hand in a fixed field order, and the
 * nested Creator reads the fields back in exactly that order. Because of this, a field added,
 * removed or reordered on one side must be changed the same way on the other. Toggling the
 * favourite state returns a changed copy rather than mutating the item.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.Facilities
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PassroadCategory
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.RoadConnection
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import kotlinx.parcelize.parcelableCreator

data class PassroadPoiItem(
    override val header: PoiHeader<PassroadCategory>,
    override val address: Address?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val openingHours: List<Opening>?,
    override val rating: Rating?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    override val favorite: Boolean,
    val facilities: Facilities?,
    val roadConnection: RoadConnection?,
    val altitude: Int?,
    val fall: Int?,
    val prices: SeasonPrices?,
    val trafficItems: List<TrafficBroadcastItem>? = null
) : BusinessPoiItem(
    header, address, rating, geoData, openingHours, maxOpeningHours, currentOpeningInformation, favorite
) {

    /**
     * The data class copy keeps every other field, including trafficItems, and the original item
     * stays unchanged.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem = copy(favorite = isFavorite)

    /**
     * Uses the label resource of the first category, and falls back to the default string when
     * categories is null or empty, or when that label is null.
     */
    override fun getCategoryLabel(context: Context) =
        context.getString(header.categories?.firstOrNull()?.label ?: R.string.poi_detail_passroad_type)

    /**
     * Joins the name and fromTo that are not null with ": ", so "A" and "B-C" give "A: B-C", only
     * a name gives "A", and both null give "".
     */
    fun format(context: Context): String =
        listOfNotNull(
            roadConnection?.name,
            roadConnection?.fromTo
        ).joinToString(separator = ": ")

    /**
     * Zero declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    // Each nullable value is preceded by a 0/1 presence flag
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The header is the only field without a presence flag, because it is non-null;
        // writeParcelable also stores its class, so the reader uses readParcelable with a class
        // loader.
        out.writeParcelable(header, flags)
        if (address == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            address.writeToParcel(out, flags)
        }
        if (maxOpeningHours == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            maxOpeningHours.writeToParcel(out, flags)
        }
        if (currentOpeningInformation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            currentOpeningInformation.writeToParcel(out, flags)
        }
        if (openingHours == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Lists are written as a count followed by each element, and the reader repeats that
            // many reads; two openings become 1, 2, opening, opening.
            out.writeInt(openingHours.size)
            for (opening in openingHours) {
                opening.writeToParcel(out, flags)
            }
        }
        if (rating == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rating.writeToParcel(out, flags)
        }
        if (geoData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            geoData.writeToParcel(out, flags)
        }
        if (operator == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            operator.writeToParcel(out, flags)
        }
        // The favourite flag is written directly as 1 or 0, with no presence flag.
        out.writeInt(if (favorite) 1 else 0)
        if (facilities == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            facilities.writeToParcel(out, flags)
        }
        if (roadConnection == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            roadConnection.writeToParcel(out, flags)
        }
        if (altitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The flag lets null and zero be told apart: null writes 0, while an altitude of 0
            // writes 1 then 0.
            out.writeInt(altitude)
        }
        if (fall == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fall)
        }
        if (prices == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            prices.writeToParcel(out, flags)
        }
        // trafficItems is the last field, so the method returns right after writing its absent
        // flag.
        if (trafficItems == null) {
            out.writeInt(0)
            return
        }
        out.writeInt(1)
        out.writeInt(trafficItems.size)
        for (item in trafficItems) {
            item.writeToParcel(out, flags)
        }
    }

    /**
     * Every readInt flag is consumed before its value, and 0 yields null; a skipped or extra read
     * shifts every later field.
     */
    class Creator : Parcelable.Creator<PassroadPoiItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) =
            PassroadPoiItem(
                header = parcel.readParcelable<PoiHeader<PassroadCategory>>(PassroadPoiItem::class.java.classLoader)!!,
                address = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                maxOpeningHours = if (parcel.readInt() == 0) null else parcelableCreator<WeekOpeningHours>().createFromParcel(parcel),
                currentOpeningInformation = if (parcel.readInt() == 0) null else ComputedOpeningInformation.CREATOR.createFromParcel(parcel),
                openingHours = if (parcel.readInt() == 0) null else buildList {
                    repeat(parcel.readInt()) { add(parcelableCreator<Opening>().createFromParcel(parcel)) }
                },
                rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
                geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
                operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
                favorite = parcel.readInt() != 0,
                facilities = if (parcel.readInt() == 0) null else parcelableCreator<Facilities>().createFromParcel(parcel),
                roadConnection = if (parcel.readInt() == 0) null else parcelableCreator<RoadConnection>().createFromParcel(parcel),
                altitude = if (parcel.readInt() == 0) null else parcel.readInt(),
                fall = if (parcel.readInt() == 0) null else parcel.readInt(),
                prices = if (parcel.readInt() == 0) null else parcelableCreator<SeasonPrices>().createFromParcel(parcel),
                trafficItems = if (parcel.readInt() == 0) null else buildList {
                    // Reads the element count first, then that many items, mirroring the write
                    // loop.
                    repeat(parcel.readInt()) { add(TrafficBroadcastItem.CREATOR.createFromParcel(parcel)) }
                },
            )

        override fun newArray(size: Int) = arrayOfNulls<PassroadPoiItem?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassroadPoiItem> = Creator()
    }
}
