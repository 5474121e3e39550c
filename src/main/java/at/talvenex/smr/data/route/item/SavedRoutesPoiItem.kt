/*
 * Describes a point-of-interest entry that stands for the list of saved routes, with an optional
 * location and the number of saved routes, and can be written to and read from a Parcel. Its name,
 * icon and subtitle come from app resources, and the subtitle is pluralized by the saved-route
 * count.
 */
package at.talvenex.smr.data.route.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.ui.poi.AdditionalInfoText

data class SavedRoutesPoiItem(
    override val location: LocationWrapper?,
    val amountSavedRoutes: Int,
) : PoiItem {
    /**
     * The id is fixed, so every instance of this item reports the same id whatever its location or
     * count.
     */
    override val id: String = "saved-routes-item"
    fun getName(context: Context): String = context.getString(R.string.save_route_list_title)

    @DrawableRes
    val iconResource: Int = R.drawable.ic_map_route
    /**
     * The count is passed twice, first to select the plural form and then as the format argument,
     * so a count of 3 picks the matching form and inserts 3 into it.
     */
    fun getAdditionalInfos(context: Context): List<AdditionalInfoText> = listOf(
        AdditionalInfoText(
            context.resources.getQuantityString(
                R.plurals.poi_list_save_route_subtitle_format, amountSavedRoutes, amountSavedRoutes
            )
        )
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a presence flag of 0 or 1, then the location only when it is present, then the count.
     * createFromParcel reads in this same order, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        parcel.writeInt(amountSavedRoutes)
    }

    companion object CREATOR : Parcelable.Creator<SavedRoutesPoiItem> {
        override fun createFromParcel(parcel: Parcel): SavedRoutesPoiItem {
            // The presence flag is read first. A flag of 0 means no location was written, so the
            // next int is already the count.
            val location = if (parcel.readInt() == 0) null else LocationWrapper.CREATOR.createFromParcel(parcel)
            return SavedRoutesPoiItem(
                location,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<SavedRoutesPoiItem?> {
            return arrayOfNulls(size)
        }
    }
}
