/*
 * Holds one parking point of interest and its parking-only details, and moves it between Android
 * components as a Parcel. The superclass gets the shared point-of-interest fields. Utilization,
 * facilities, accessibility, prices and operator are kept only here. writeToParcel and
 * Creator.createFromParcel share one fixed layout: the reader takes values in exactly the order
 * the writer emits them, so any field that is added, removed or moved must change in both methods
 * together. Nested values are written with their own writeToParcel and no class name, so each one
 * is read back by its own type's creator.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.ParkingCategory
import at.talvenex.smr.net.model.ParkingFacilities
import at.talvenex.smr.net.model.ParkingUtilization
import kotlinx.parcelize.parcelableCreator

/**
 * Because this is a data class, equality, hashCode and copy cover all thirteen constructor
 * properties, including favorite.
 */
data class ParkingItem(
    override val header: PoiHeader<ParkingCategory>,
    override val address: Address?,
    override val openingHours: List<Opening>?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    val parkingUtilization: ParkingUtilization?,
    override val rating: Rating?,
    val facilities: ParkingFacilities?,
    val accessible: PoiAccessibility?,
    val prices: List<SeasonPrices>?,
    override val geoData: GeoData,
    val operator: PoiOperator?,
    override val favorite: Boolean
) : PoiParkingItem(
    header = header,
    address = address,
    openingHours = openingHours,
    maxOpeningHours = maxOpeningHours,
    currentOpeningInformation = currentOpeningInformation,
    rating = rating,
    geoData = geoData,
    favorite = favorite
) {

    /**
     * Only the first category in the header is used. The result is null when the category list is
     * null or empty; otherwise the category's label resource is resolved through the given
     * context.
     */
    override fun getCategoryLabel(context: Context): String? {
        return header.categories?.firstOrNull()?.let {
            context.getString(it.label)
        }
    }

    /**
     * Returns a new item with every other field carried over by copy, so the receiver itself is
     * left unchanged.
     */
    override fun asFavorite(isFavorite: Boolean) = copy(favorite = isFavorite)

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents() = 0

    // Each nullable value is preceded by a 0/1 presence flag; lists also carry their size.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The header is the only value written with writeParcelable, which also records its class.
        // The reader asserts the result is non-null, so a parcel that yields a null header throws
        // NullPointerException on read.
        parcel.writeParcelable(header, flags)
        val address = this.address
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        val openingHours = this.openingHours
        if (openingHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size comes before the elements so the reader knows how many Opening entries to
            // consume. For example, two openings give 1, then 2, then both entries, while a null
            // list gives only 0.
            parcel.writeInt(openingHours.size)
            for (opening in openingHours) {
                opening.writeToParcel(parcel, flags)
            }
        }
        val maxOpeningHours = this.maxOpeningHours
        if (maxOpeningHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maxOpeningHours.writeToParcel(parcel, flags)
        }
        val currentOpeningInformation = this.currentOpeningInformation
        if (currentOpeningInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentOpeningInformation.writeToParcel(parcel, flags)
        }
        val parkingUtilization = this.parkingUtilization
        if (parkingUtilization == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parkingUtilization.writeToParcel(parcel, flags)
        }
        val rating = this.rating
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rating.writeToParcel(parcel, flags)
        }
        val facilities = this.facilities
        if (facilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            facilities.writeToParcel(parcel, flags)
        }
        val accessible = this.accessible
        if (accessible == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            accessible.writeToParcel(parcel, flags)
        }
        val prices = this.prices
        if (prices == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(prices.size)
            for (seasonPrices in prices) {
                seasonPrices.writeToParcel(parcel, flags)
            }
        }
        // geoData cannot be null, so it is written with no presence flag and must be read the same
        // way, between prices and operator.
        geoData.writeToParcel(parcel, flags)
        val operator = this.operator
        if (operator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operator.writeToParcel(parcel, flags)
        }
        // Any nonzero value is read back as true.
        parcel.writeInt(if (favorite) 1 else 0)
    }

    class Creator : Parcelable.Creator<ParkingItem> {
        /**
         * Each readInt() == 0 test consumes the presence flag before the value itself. Kotlin
         * evaluates named arguments in the order they are written here, and this matches the
         * writer's order.
         */
        override fun createFromParcel(parcel: Parcel) = ParkingItem(
            header = parcel.readParcelable<PoiHeader<ParkingCategory>>(ParkingItem::class.java.classLoader)!!,
            address = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
            openingHours = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                // The list is preallocated with the count the writer stored. A size of zero gives
                // an empty list, which stays distinct from the null case.
                val list = ArrayList<Opening>(size)
                for (i in 0 until size) {
                    // parcelableCreator is called again on every pass to get the Creator for
                    // Opening, and each call reads exactly one element.
                    list.add(parcelableCreator<Opening>().createFromParcel(parcel))
                }
                list
            },
            maxOpeningHours = if (parcel.readInt() == 0) null else parcelableCreator<WeekOpeningHours>().createFromParcel(parcel),
            currentOpeningInformation = if (parcel.readInt() == 0) null
            else ComputedOpeningInformation.CREATOR.createFromParcel(parcel),
            parkingUtilization = if (parcel.readInt() == 0) null else parcelableCreator<ParkingUtilization>().createFromParcel(parcel),
            rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
            facilities = if (parcel.readInt() == 0) null else ParkingFacilities.CREATOR.createFromParcel(parcel),
            accessible = if (parcel.readInt() == 0) null else PoiAccessibility.CREATOR.createFromParcel(parcel),
            prices = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<SeasonPrices>(size)
                for (i in 0 until size) {
                    list.add(parcelableCreator<SeasonPrices>().createFromParcel(parcel))
                }
                list
            },
            geoData = GeoData.CREATOR.createFromParcel(parcel),
            operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
            favorite = parcel.readInt() != 0
        )

        /**
         * Returns an array of nulls that Parcel fills when it reads typed arrays of ParkingItem.
         */
        override fun newArray(size: Int): Array<ParkingItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field named CREATOR on ParkingItem. Android's
         * Parcel looks for that field when it rebuilds the object through readParcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParkingItem> = Creator()
    }
}
