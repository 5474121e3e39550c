/*
 * Holds one Talvenex location POI and builds its map marker styling: a yellow marker with no
 * price, the category's pin or a default icon, and no compact pin. Favorite changes go through
 * asFavorite, which returns a copy. writeToParcel and CREATOR share a field order in which the
 * category, with its presence flag, comes before isFavorite. isPartner is not stored in the
 * parcel.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.TalvenexLocationSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.TalvenexCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType

data class TalvenexMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    val talvenexCategory: TalvenexCategory?,
    override val isFavorite: Boolean
) : PoiMapMarkerData<TalvenexLocationSettings> {
    override var isLocked: Boolean = false
        private set

    /**
     * Declared in the body, so it is outside equals, hashCode and copy, and it is not parceled. No
     * code in this class sets it, so generateDynamicPoiMarkerData always passes false.
     */
    override var isPartner: Boolean = false
        private set

    override val category: PoiCategory = PoiCategory.TALVENEX

    override val settingsClass = TalvenexLocationSettings::class

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: TalvenexLocationSettings
    ): DynamicPoiMarkerData {
        return DynamicPoiMarkerData(
            price = null,
            innerIconRes = ImageResource.DrawableRes(talvenexCategory?.pinIcon ?: R.drawable.ic_poi_talvenex),
            markerType = MarkerType.YELLOW,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = false,
        )
    }

    override val markerGenerator: MapMarkerGenerator
        get() = DynamicMarkerGenerator()

    /**
     * Returns a new instance and leaves the receiver unchanged; isPartner and isLocked return to
     * their initializers.
     */
    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<TalvenexLocationSettings> =
        this.copy(isFavorite = isFavorite)

    override fun describeContents(): Int = 0

    /**
     * Order is id, name, location count, the locations, a 1/0 flag with the category after it when
     * present, then isFavorite as 1/0. For example, no category writes ..., 0, favorite flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(locations.size)
        locations.forEach { locationWrapper ->
            locationWrapper.writeToParcel(dest, flags)
        }
        if (talvenexCategory == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            talvenexCategory.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isFavorite) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalvenexMarkerData> =
            object : Parcelable.Creator<TalvenexMarkerData> {
                override fun createFromParcel(source: Parcel): TalvenexMarkerData {
                    val id = source.readString()!!
                    val name = source.readString()!!
                    val locations: List<LocationWrapper> =
                        List(source.readInt()) { LocationWrapper.CREATOR.createFromParcel(source) }
                    val talvenexCategory: TalvenexCategory? =
                        if (source.readInt() == 0) null else TalvenexCategory.CREATOR.createFromParcel(source)
                    val isFavorite = source.readInt() != 0

                    // The positional arguments follow the constructor order, not the parcel order.
                    return TalvenexMarkerData(id, name, locations, talvenexCategory, isFavorite)
                }

                override fun newArray(size: Int): Array<TalvenexMarkerData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
