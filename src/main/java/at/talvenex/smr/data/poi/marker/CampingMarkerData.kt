/*
 * Describes one camping point of interest for the map and turns it into the data a dynamic pin is
 * drawn from. generateDynamicPoiMarkerData picks the inner icon and the colour from oeccPartner
 * and campingCategory, while asFavorite returns a copy with only the favourite flag changed. The
 * Parcel constructor and writeToParcel must read and write fields in exactly the same order: id,
 * name, the location count and then each location, a 0/1 presence flag before the optional
 * category, and finally the three booleans as ints.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.CampingSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.CampingCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlin.reflect.KClass

data class CampingMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    val campingCategory: CampingCategory?,
    val oeccPartner: Boolean,
    override val isPartner: Boolean,
    override val isFavorite: Boolean
) : PoiMapMarkerData<CampingSettings> {

    override val isLocked: Boolean = false
    override val category = PoiCategory.CAMPING
    override val settingsClass: KClass<CampingSettings> = CampingSettings::class
    /**
     * A getter, so each read builds a new DynamicMarkerGenerator instead of holding one instance.
     */
    override val markerGenerator: MapMarkerGenerator get() = DynamicMarkerGenerator()

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: CampingSettings
    ): DynamicPoiMarkerData {
        // oeccPartner takes precedence over the category: a partner gets the fixed logo on YELLOW.
        // Otherwise the category's pinIcon is used, falling back to the black camping drawable
        // when the category is null. For example, oeccPartner=false with campingCategory=null
        // gives ic_camping_black on GREY.
        val campingIcon = if (oeccPartner) R.drawable.design_tokens_helper_logo_cc
        else campingCategory?.pinIcon ?: R.drawable.ic_camping_black
        return DynamicPoiMarkerData(
            price = null,
            innerIconRes = ImageResource.DrawableRes(campingIcon),
            markerType = if (oeccPartner) MarkerType.YELLOW else MarkerType.GREY,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = true
        )
    }

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<CampingSettings> =
        copy(isFavorite = isFavorite)

    /**
     * Reads fields in the order writeToParcel writes them, and the !! throws if id or name comes
     * back null. Locations are rebuilt by reading the count first and then that many
     * LocationWrapper entries.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        name = parcel.readString()!!,
        locations = parcel.readInt().let { size ->
            ArrayList<LocationWrapper>(size).apply {
                repeat(size) {
                    add(LocationWrapper.CREATOR.createFromParcel(parcel))
                }
            }
        },
        campingCategory = if (parcel.readInt() == 0) null
        else CampingCategory.CREATOR.createFromParcel(parcel),
        oeccPartner = parcel.readInt() != 0,
        isPartner = parcel.readInt() != 0,
        isFavorite = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(locations.size)
        locations.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The 0/1 marker lets the reader tell a missing category from a present one before it
        // calls CampingCategory.CREATOR.
        if (campingCategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            campingCategory.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (oeccPartner) 1 else 0)
        parcel.writeInt(if (isPartner) 1 else 0)
        parcel.writeInt(if (isFavorite) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CampingMarkerData> {
        override fun createFromParcel(parcel: Parcel): CampingMarkerData {
            return CampingMarkerData(parcel)
        }

        override fun newArray(size: Int): Array<CampingMarkerData?> {
            return arrayOfNulls(size)
        }
    }
}
