/*
 * Models a fuel station as a point of interest and makes it Parcelable by hand, with writeToParcel
 * and createFromParcel reading and writing the same fields in the same order. Each nullable field
 * is written with an int flag first, 0 for null and 1 for present, and lists add their size after
 * the flag. getCategoryLabel turns the first category's label into text and otherwise uses a
 * generic gas-station string. asFavorite gives a copy that differs only in the favorite flag.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.FuelCategory
import at.talvenex.smr.net.api.FuelFacilities
import at.talvenex.smr.net.api.FuelOperationMode
import at.talvenex.smr.net.api.FuelPriceData
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import kotlinx.parcelize.parcelableCreator

/**
 * The overridden properties are passed on to BusinessPoiItem, while facilities, operatorMode,
 * prices, operatorLogoId and operator exist only on this class and must be parcelled here.
 */
data class FuelItem(
    override val header: PoiHeader<FuelCategory>,
    override val address: Address?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val openingHours: List<Opening>?,
    override val rating: Rating?,
    val facilities: FuelFacilities?,
    val operatorMode: FuelOperationMode?,
    val prices: List<FuelPriceData>?,
    val operatorLogoId: String?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    override val favorite: Boolean
) : BusinessPoiItem(header, address, rating, geoData, openingHours, maxOpeningHours, favorite = favorite) {
    override fun getCategoryLabel(context: Context): String {
        val categoryLabelResId = header.categories?.firstOrNull()?.label
        // The fallback string is used when categories is null or empty or the first category has
        // no label; getString returns a non-null String, so the elvis only catches the else
        // branch.
        return if (categoryLabelResId != null) {
            context.getString(categoryLabelResId)
        } else {
            null
        } ?: context.getString(R.string.poi_detail_gasStation_type)
    }

    override fun asFavorite(isFavorite: Boolean): PoiItem {
        // The data class copy keeps every other field and leaves this instance unchanged.
        return copy(favorite = isFavorite)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must go in at
     * the same position in both or every later field is misread.
     */
    companion object CREATOR : Parcelable.Creator<FuelItem> {
        override fun createFromParcel(parcel: Parcel): FuelItem {
            // The header has no presence flag, so the non-null assertion throws if a null header
            // was written.
            return FuelItem(
                header = parcel.readParcelable(FuelItem::class.java.classLoader)!!,
                address = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                maxOpeningHours = if (parcel.readInt() == 0) null else parcelableCreator<WeekOpeningHours>().createFromParcel(parcel),
                openingHours = if (parcel.readInt() == 0) null else parcelableCreator<Opening>().let { creator ->
                    val size = parcel.readInt()
                    // The reader expects flag 1, then the size, then that many records; for
                    // example 1, 2, A, B gives a two-element list, and an empty list is 1, 0.
                    ArrayList<Opening>(size).apply {
                        repeat(size) { add(creator.createFromParcel(parcel)) }
                    }
                },
                rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
                facilities = if (parcel.readInt() == 0) null else FuelFacilities.CREATOR.createFromParcel(parcel),
                operatorMode = if (parcel.readInt() == 0) null else FuelOperationMode.valueOf(parcel.readString()!!),
                prices = if (parcel.readInt() == 0) null else parcelableCreator<FuelPriceData>().let { creator ->
                    val size = parcel.readInt()
                    // Uses the same flag, size, elements layout as openingHours.
                    ArrayList<FuelPriceData>(size).apply {
                        repeat(size) { add(creator.createFromParcel(parcel)) }
                    }
                },
                operatorLogoId = parcel.readString(),
                geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
                operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
                favorite = parcel.readInt() != 0
            )
        }

        /**
         * Creates an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<FuelItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because nothing written here is flagged as a special object such as a file
     * descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is header, address, maxOpeningHours, openingHours, rating, facilities,
     * operatorMode, prices, operatorLogoId, geoData, operator, favorite.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable stores the class name with the object, which is why the reader passes a
        // class loader.
        dest.writeParcelable(header, flags)
        if (address == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }
        if (maxOpeningHours == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            maxOpeningHours.writeToParcel(dest, flags)
        }
        if (openingHours == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes after the presence flag to match the reader's readInt order.
            dest.writeInt(openingHours.size)
            openingHours.forEach { it.writeToParcel(dest, flags) }
        }
        if (rating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            rating.writeToParcel(dest, flags)
        }
        if (facilities == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            facilities.writeToParcel(dest, flags)
        }
        if (operatorMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum is stored by its name and read back with valueOf, which throws if no
            // constant has that name.
            dest.writeString(operatorMode.name)
        }
        if (prices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(prices.size)
            prices.forEach { it.writeToParcel(dest, flags) }
        }
        // There is no presence flag here; writeString stores null itself and readString gives it
        // back as null.
        dest.writeString(operatorLogoId)
        if (geoData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            geoData.writeToParcel(dest, flags)
        }
        if (operator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            operator.writeToParcel(dest, flags)
        }
        // Stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (favorite) 1 else 0)
    }
}
