/*
 * A business point of interest that adds a name and an operator, and passes the shared fields up
 * to BusinessPoiItem. It writes itself to a Parcel by hand. writeToParcel and
 * Creator.createFromParcel must walk the fields in one fixed order: header, address, name, rating,
 * openingHours, currentOpeningInformation, maxOpeningHours, geoData, operator, favorite. Each
 * nullable field is preceded by an int flag, 0 for null and 1 for present.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.TalvenexCategory
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import kotlinx.parcelize.parcelableCreator

data class TalvenexPoiItem(
        override val header: PoiHeader<TalvenexCategory>,
        override val address: Address?,
        val name: String,
        override val rating: Rating?,
        override val openingHours: List<Opening>?,
        override val currentOpeningInformation: ComputedOpeningInformation?,
        override val maxOpeningHours: WeekOpeningHours?,
        override val geoData: GeoData?,
        val operator: PoiOperator?,
        override val favorite: Boolean
) : BusinessPoiItem(
        header,
        address,
        rating,
        geoData,
        openingHours,
        maxOpeningHours,
        currentOpeningInformation,
        favorite
) {
    /**
     * Returns a new data-class copy in which only favorite differs. The copy is shallow, so all
     * other field references are shared with the original.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem = copy(favorite = isFavorite)

    /**
     * Only the first header category is used. A null or empty category list gives null. Otherwise
     * the category's label resource id is resolved through the context.
     */
    override fun getCategoryLabel(context: Context): String? {
        return header.categories?.firstOrNull()?.let { context.getString(it.label) }
    }

    override fun describeContents() = 0

    /**
     * The order of writes here is the wire format. Any change must be mirrored in
     * Creator.createFromParcel, or every later read shifts and misreads its bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable also records the header's class name, unlike the nested writeToParcel
        // calls below, which write only field data.
        parcel.writeParcelable(header, flags)
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        if (rating == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rating.writeToParcel(parcel, flags)
        }
        if (openingHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements. For example, two openings are written as 1, 2,
            // and then both entries.
            parcel.writeInt(openingHours.size)
            openingHours.forEach { it.writeToParcel(parcel, flags) }
        }
        if (currentOpeningInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentOpeningInformation.writeToParcel(parcel, flags)
        }
        if (maxOpeningHours == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maxOpeningHours.writeToParcel(parcel, flags)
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
        parcel.writeInt(if (favorite) 1 else 0)
    }

    class Creator : Parcelable.Creator<TalvenexPoiItem> {
        override fun createFromParcel(parcel: Parcel): TalvenexPoiItem {
            // readParcelable needs a class loader to resolve the class name that writeParcelable
            // recorded. The !! throws if the parcel held null.
            val header: PoiHeader<TalvenexCategory> =
                    parcel.readParcelable<PoiHeader<TalvenexCategory>>(TalvenexPoiItem::class.java.classLoader)!!
            val address: Address? = if (parcel.readInt() == 0) {
                null
            } else {
                // Each nested read must consume exactly the bytes its writeToParcel produced, so
                // that the following fields stay aligned.
                Address.CREATOR.createFromParcel(parcel)
            }
            // name is non-null, so a null string read from the parcel throws here.
            val name: String = parcel.readString()!!
            val rating: Rating? = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<Rating>().createFromParcel(parcel)
            }
            val openingHours: List<Opening>?
            if (parcel.readInt() == 0) {
                openingHours = null
            } else {
                // The size both presizes the ArrayList and bounds the loop. A size of 0 gives an
                // empty list, which is distinct from the null case above.
                val size = parcel.readInt()
                val list = ArrayList<Opening>(size)
                for (i in 0 until size) {
                    list.add(parcelableCreator<Opening>().createFromParcel(parcel))
                }
                openingHours = list
            }
            val currentOpeningInformation: ComputedOpeningInformation? = if (parcel.readInt() == 0) {
                null
            } else {
                ComputedOpeningInformation.CREATOR.createFromParcel(parcel)
            }
            val maxOpeningHours: WeekOpeningHours? = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<WeekOpeningHours>().createFromParcel(parcel)
            }
            val geoData: GeoData? = if (parcel.readInt() == 0) {
                null
            } else {
                GeoData.CREATOR.createFromParcel(parcel)
            }
            val operator: PoiOperator? = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<PoiOperator>().createFromParcel(parcel)
            }
            // Any nonzero int becomes true, which matches the 1 or 0 that writeToParcel writes
            // last.
            val favorite = parcel.readInt() != 0
            return TalvenexPoiItem(
                    header,
                    address,
                    name,
                    rating,
                    openingHours,
                    currentOpeningInformation,
                    maxOpeningHours,
                    geoData,
                    operator,
                    favorite
            )
        }

        override fun newArray(size: Int): Array<TalvenexPoiItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalvenexPoiItem> = Creator()
    }
}
