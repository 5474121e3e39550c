/*
 * Holds a partner point of interest on top of the shared business fields and adds facilities,
 * operator and accessibility data. It derives a display name and a category label, and it returns
 * copies with the favorite flag changed. Parcelling is written by hand: writeToParcel emits the
 * fields in a fixed order, and Creator.createFromParcel reads them back in that same order, so
 * both must change together.
 */
package at.talvenex.smr.data.poi.item

import kotlinx.parcelize.parcelableCreator

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiFacilities
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours

data class PartnerPoiItem(
    override val header: PoiHeader<out PoiItemCategory>,
    override val address: Address?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val openingHours: List<Opening>?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val rating: Rating?,
    val facilities: PoiFacilities?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    val accessibility: PoiAccessibility?,
    override val favorite: Boolean
) : BusinessPoiItem(
    header = header,
    address = address,
    rating = rating,
    geoData = geoData,
    openingHours = openingHours,
    maxOpeningHours = maxOpeningHours,
    currentOpeningInformation = currentOpeningInformation,
    favorite = favorite,
) {

    /**
     * Uses the address name when there is one. Otherwise it takes the first header name whose type
     * is NAME. With a null address and no such name, first throws NoSuchElementException.
     */
    val name: String
        get() = address?.name ?: header.names.first { it.type == NameType.NAME }.value

    /**
     * Resolves the first category's label as a string resource. The result is null when categories
     * is null or empty.
     */
    override fun getCategoryLabel(context: Context) =
        header.categories?.firstOrNull()?.let { context.getString(it.label) }

    /**
     * copy keeps every other constructor value, so only the favorite flag differs in the returned
     * item.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem =
        copy(favorite = isFavorite)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The header is written first. Each nullable field that follows gets an int marker: 0 means
     * absent with nothing after it, and 1 means its data follows. The favorite flag comes last as
     * 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(header, flags)
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        if (maxOpeningHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maxOpeningHours.writeToParcel(parcel, flags)
        }
        if (openingHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list is written as its size followed by each element. For example, three
            // openings produce 1, 3, and then three entries. An empty list writes 1, 0 and stays
            // distinct from null.
            parcel.writeInt(openingHours.size)
            openingHours.forEach { it.writeToParcel(parcel, flags) }
        }
        if (currentOpeningInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentOpeningInformation.writeToParcel(parcel, flags)
        }
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rating.writeToParcel(parcel, flags)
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
        if (operator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operator.writeToParcel(parcel, flags)
        }
        if (accessibility == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            accessibility.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (favorite) 1 else 0)
    }

    class Creator : Parcelable.Creator<PartnerPoiItem> {
        override fun createFromParcel(parcel: Parcel): PartnerPoiItem {
            // The header must be present, because the !! throws if readParcelable returns null.
            val header = parcel.readParcelable<PoiHeader<out PoiItemCategory>>(PartnerPoiItem::class.java.classLoader)!!
            val address = if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel)
            val maxOpeningHours = if (parcel.readInt() == 0) null else parcelableCreator<WeekOpeningHours>().createFromParcel(parcel)
            // A count of n gives the range 0..n-1, which means exactly n reads. A count of 0 gives
            // the empty range 0..-1, so the result is an empty list rather than null.
            val openingHours = if (parcel.readInt() == 0) null else IntRange(start = 0, endInclusive = parcel.readInt() - 1).map { parcelableCreator<Opening>().createFromParcel(parcel) }
            val currentOpeningStatus = if (parcel.readInt() == 0) null else parcelableCreator<ComputedOpeningInformation>().createFromParcel(parcel)
            val rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel)
            val facilities = if (parcel.readInt() == 0) null else parcelableCreator<PoiFacilities>().createFromParcel(parcel)
            val geoData = if (parcel.readInt() == 0) null else GeoData.createFromParcel(parcel)
            val operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel)
            val accessibility = if (parcel.readInt() == 0) null else parcelableCreator<PoiAccessibility>().createFromParcel(parcel)
            // Any nonzero value reads back as true, which matches the 1 written for favorite.
            val isFavorite = parcel.readInt() != 0
            // currentOpeningStatus is passed in the currentOpeningInformation position, which
            // keeps the constructor's parameter order.
            return PartnerPoiItem(header, address, maxOpeningHours, openingHours, currentOpeningStatus, rating, facilities, geoData, operator, accessibility, isFavorite)
        }

        override fun newArray(size: Int): Array<PartnerPoiItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerPoiItem> = Creator()
    }
}
