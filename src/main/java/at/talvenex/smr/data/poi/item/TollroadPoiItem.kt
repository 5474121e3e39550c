/*
 * Holds the data for one toll road point of interest on top of the shared business-item fields,
 * builds a category label and a road connection line for display, and writes itself to an Android
 * Parcel by hand. writeToParcel and CREATOR.createFromParcel share one fixed field order: header
 * first, then each optional value behind an int flag, with lists also carrying their size. A field
 * added, removed or moved must change in both places at the same position, or every later read
 * picks up the wrong bytes.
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
import at.talvenex.smr.net.api.PoiAccessibility
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.RoadConnection
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.TollroadCategory
import at.talvenex.smr.net.api.WeekOpeningHours
import kotlinx.parcelize.parcelableCreator

/**
 * The shared fields go up to BusinessPoiItem, while operator, facilities, roadConnection,
 * accessibility, prices and trafficItems live only here; trafficItems defaults to null so callers
 * may leave it out.
 */
data class TollroadPoiItem(
    override val header: PoiHeader<TollroadCategory>,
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
    val accessibility: PoiAccessibility?,
    val prices: SeasonPrices?,
    val trafficItems: List<TrafficBroadcastItem>? = null,
): BusinessPoiItem(header, address, rating, geoData, openingHours, maxOpeningHours, currentOpeningInformation, favorite) {
    /**
     * copy keeps every other field, trafficItems included, and swaps only the favorite flag in a
     * new instance.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem = copy(favorite = isFavorite)

    override fun getCategoryLabel(context: Context): String {
        // Uses the label resource id of the first category, and falls back to the generic toll
        // road string resource when categories is null or empty.
        val label = header.categories?.firstOrNull()?.label ?: R.string.poi_detail_tollroad_type
        return context.getString(label)
    }

    fun format(context: Context): String {
        // Nulls are dropped before joining, so name "A1" with fromTo "North - South" gives "A1:
        // North - South", a name alone gives "A1", and neither gives an empty string.
        return listOf(roadConnection?.name, roadConnection?.fromTo)
            .filterNotNull()
            .joinToString(": ")
    }

    // Each nullable field is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The header has no presence flag and goes through writeParcelable, which also records its
        // class, so the reader must pass a class loader.
        parcel.writeParcelable(header, flags)
        address?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        maxOpeningHours?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        currentOpeningInformation?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        openingHours?.let {
            parcel.writeInt(1)
            // A list is written as the flag, then its element count, then each element; two
            // openings give 1, 2 and the two entries in turn.
            parcel.writeInt(it.size)
            it.forEach { opening ->
                opening.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        rating?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        geoData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        operator?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // favorite cannot be null, so it is a plain 1 or 0 with no presence flag; the reader takes
        // any nonzero value as true.
        parcel.writeInt(if (favorite) 1 else 0)
        facilities?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        roadConnection?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        accessibility?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        prices?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        trafficItems?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TollroadPoiItem> {
        /**
         * Arguments are evaluated left to right, so each readInt takes the next flag exactly where
         * the writer put it; for the two lists the second readInt is the element count that List
         * uses to read that many entries.
         */
        override fun createFromParcel(parcel: Parcel) = TollroadPoiItem(
            (parcel.readParcelable<PoiHeader<TollroadCategory>>(TollroadPoiItem::class.java.classLoader)) as PoiHeader<TollroadCategory>,
            if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<WeekOpeningHours>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ComputedOpeningInformation.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcelableCreator<Opening>().createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcelableCreator<Facilities>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<RoadConnection>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else PoiAccessibility.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<SeasonPrices>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { TrafficBroadcastItem.CREATOR.createFromParcel(parcel) },
        )

        /**
         * The framework fills this array, so it starts with all entries null.
         */
        override fun newArray(size: Int) = arrayOfNulls<TollroadPoiItem>(size)
    }
}
