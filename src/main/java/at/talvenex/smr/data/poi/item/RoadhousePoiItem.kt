/*
 * Models a roadhouse point of interest on top of BusinessPoiItem, adding operator, facilities,
 * road connection and accessibility data. It derives the small labels, address text and category
 * name that list and detail views show. It also writes itself to and reads itself from an Android
 * Parcel. The header is written as a Parcelable, and every other field follows in a fixed order.
 * Each nullable field gets an int presence flag and the opening list is prefixed by its size, so
 * writeToParcel and createFromParcel must stay in exact step.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.RoadConnection
import at.talvenex.smr.net.api.RoadhouseCategory
import at.talvenex.smr.net.api.RoadhouseFacilities
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.helper.PartnershipLabelHelper
import kotlinx.parcelize.parcelableCreator

/**
 * Eight values are handed to BusinessPoiItem. The operator, facilities, roadConnection and
 * accessibility fields live only here and in the parcel format.
 */
data class RoadhousePoiItem(
    override val header: PoiHeader<RoadhouseCategory>,
    override val address: Address?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val openingHours: List<Opening>?,
    override val rating: Rating?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    override val favorite: Boolean,
    val facilities: RoadhouseFacilities?,
    val roadConnection: RoadConnection?,
    val accessibility: PoiAccessibility?
) : BusinessPoiItem(
    header = header,
    address = address,
    rating = rating,
    geoData = geoData,
    openingHours = openingHours,
    maxOpeningHours = maxOpeningHours,
    currentOpeningInformation = currentOpeningInformation,
    favorite = favorite
) {

    /**
     * Returns at most two labels, the road label first. For example, a road number with no partner
     * rating yields a single blue label, and neither yields an empty list.
     */
    fun getPoiLabels(): List<PoiLabel> {
        val road = roadConnection?.number?.let {
            TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white)
        }
        // A partner label appears only when a talvenexPartner rating exists and its isRatingType
        // is true. Its text comes from the first short comment's content, which may be null when
        // that list is missing or empty.
        val partner =
            rating?.talvenexPartner?.takeIf { it.isRatingType }
                ?.let {
                    TextPoiLabel(
                        PartnershipLabelHelper.parsePartnershipText(it.shortComment?.firstOrNull()?.content),
                        R.drawable.drawable_poi_label_background_brand
                    )
                }

        return listOfNotNull(road, partner)
    }

    /**
     * Joins only the non-null parts. A name "A1" and fromTo "X – Y" give "A1: X – Y", while a lone
     * name gives "A1" with no separator.
     */
    fun getAddressInfoText(): String {
        return listOf(roadConnection?.name, roadConnection?.fromTo).filterNotNull().joinToString(": ")
    }

    override fun getCategoryLabel(context: Context): String {
        // Only the first category's label is used. A null or empty category list falls back to the
        // generic roadhouse type string.
        return context.getString(header.categories?.firstOrNull()?.label ?: R.string.poi_detail_roadhouse_type)
    }

    /**
     * The address entry is always present even when its text is blank, while a null opening-hour
     * label is dropped.
     */
    fun getListViewInfo(context: Context): List<AdditionalInfoText> =
        listOfNotNull(
            AdditionalInfoText(getAddressInfoText()),
            getOpeningHourLabel(context)
        )

    /**
     * Returns a copy with only the favorite flag changed, leaving this instance untouched.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem {
        return this.copy(favorite = isFavorite)
    }

    // Each nullable field is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The header has no presence flag, so it must be non-null here because createFromParcel
        // force-unwraps it.
        parcel.writeParcelable(header, flags)
        val address = this.address
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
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
        val openingHours = this.openingHours
        if (openingHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The element count is written before the elements so the reader knows how many
            // Opening entries to read back.
            parcel.writeInt(openingHours.size)
            for (openingHour in openingHours) {
                openingHour.writeToParcel(parcel, flags)
            }
        }
        val rating = this.rating
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rating.writeToParcel(parcel, flags)
        }
        val geoData = this.geoData
        if (geoData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            geoData.writeToParcel(parcel, flags)
        }
        val operator = this.operator
        if (operator == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operator.writeToParcel(parcel, flags)
        }
        // Favorite is a plain int with no presence flag, placed between operator and facilities;
        // the reader treats any nonzero value as true.
        parcel.writeInt(if (this.favorite) 1 else 0)
        val facilities = this.facilities
        if (facilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            facilities.writeToParcel(parcel, flags)
        }
        val roadConnection = this.roadConnection
        if (roadConnection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roadConnection.writeToParcel(parcel, flags)
        }
        val accessibility = this.accessibility
        if (accessibility == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            accessibility.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoadhousePoiItem> {
        override fun createFromParcel(parcel: Parcel): RoadhousePoiItem {
            // Uses this class's class loader to resolve the header type and throws if a null
            // header was read.
            val header: PoiHeader<RoadhouseCategory> =
                parcel.readParcelable(RoadhousePoiItem::class.java.classLoader)!!
            // Each read mirrors a write in the same order, so a read that is added, removed or
            // reordered shifts every later field onto the wrong bytes.
            val address: Address? = if (parcel.readInt() == 0) null else
                Address.CREATOR.createFromParcel(parcel)
            val maxOpeningHours: WeekOpeningHours? = if (parcel.readInt() == 0) null else
                parcelableCreator<WeekOpeningHours>().createFromParcel(parcel)
            val currentOpeningInformation: ComputedOpeningInformation? =
                if (parcel.readInt() == 0) null else
                    ComputedOpeningInformation.CREATOR.createFromParcel(parcel)
            // Reads the size first, then exactly that many Opening entries, into an ArrayList
            // presized to that count.
            val openingHours: List<Opening>? = if (parcel.readInt() == 0) null else {
                val len = parcel.readInt()
                val list = ArrayList<Opening>(len)
                for (i in 0 until len) {
                    list.add(parcelableCreator<Opening>().createFromParcel(parcel))
                }
                list
            }
            val rating: Rating? =
                if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel)
            val geoData: GeoData? =
                if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel)
            val operator: PoiOperator? =
                if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel)
            val isFavorite = parcel.readInt() != 0
            val facilities: RoadhouseFacilities? = if (parcel.readInt() == 0) null else
                RoadhouseFacilities.CREATOR.createFromParcel(parcel)
            val roadConnection: RoadConnection? = if (parcel.readInt() == 0) null else
                parcelableCreator<RoadConnection>().createFromParcel(parcel)
            val accessibility: PoiAccessibility? = if (parcel.readInt() == 0) null else
                PoiAccessibility.CREATOR.createFromParcel(parcel)
            // Arguments are positional and must match the constructor order, which differs from
            // the parcel order only in name, not sequence.
            return RoadhousePoiItem(
                header,
                address,
                maxOpeningHours,
                currentOpeningInformation,
                openingHours,
                rating,
                geoData,
                operator,
                isFavorite,
                facilities,
                roadConnection,
                accessibility
            )
        }

        /**
         * Part of the Parcelable.Creator contract; it returns an array of the requested size
         * filled with nulls.
         */
        override fun newArray(size: Int): Array<RoadhousePoiItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
