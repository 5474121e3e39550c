/*
 * Describes a sight point of interest as a map marker that can be sent through an Android Parcel.
 * generateDynamicPoiMarkerData turns the fields into grey pin data, and asFavorite returns a
 * changed copy. writeToParcel and CREATOR.createFromParcel must write and read the same fields in
 * the same order.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.SightSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.model.SightCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlin.reflect.KClass

data class SightMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    val sightCategory: SightCategory?,
    override val isFavorite: Boolean,
    override val isPartner: Boolean,
    override val isLocked: Boolean
) : PoiMapMarkerData<SightSettings> {
    /**
     * These are declared in the class body, so category and settingsClass are left out of the data
     * class equals, hashCode and copy.
     */
    override val category: PoiCategory = PoiCategory.SIGHT
    override val settingsClass: KClass<SightSettings> = SightSettings::class

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: SightSettings
    ): DynamicPoiMarkerData =
        DynamicPoiMarkerData(
            null,
            ImageResource.DrawableRes(sightCategory?.pinIcon ?: R.drawable.ic_sight_pin),

            MarkerType.GREY,
            isPartner = isPartner,
            isFavorite = isFavorite,
            isLocked = isLocked,
            supportCompactPin = false
        )

    /**
     * This is a getter, so each access builds a new DynamicMarkerGenerator.
     */
    override val markerGenerator: MapMarkerGenerator get() = DynamicMarkerGenerator()

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<SightSettings> =
        copy(isFavorite = isFavorite)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The count comes first so the reader knows how many LocationWrapper records follow. With
        // two locations and no category, the layout is id, name, 2, two location records, 0, then
        // the three flag ints.
        parcel.writeInt(locations.size)
        locations.forEach {
            it.writeToParcel(parcel, flags)
        }
        // A presence flag is written first, 0 for null or 1 followed by the category, so the
        // reader can tell whether a category record follows.
        if (sightCategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sightCategory.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (isPartner) 1 else 0)
        parcel.writeInt(if (isLocked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SightMarkerData> {
        override fun createFromParcel(parcel: Parcel): SightMarkerData {
            // The !! throws if the parcel held a null string here; writeToParcel writes the
            // non-null id and name in these positions.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val locationCount = parcel.readInt()
            val locations = ArrayList<LocationWrapper>(locationCount)
            repeat(locationCount) {
                locations.add(LocationWrapper.CREATOR.createFromParcel(parcel))
            }
            // Any nonzero value counts as true, matching the 0/1 flags written above.
            val hasSightCategory = parcel.readInt() != 0
            val sightCategory = if (hasSightCategory) {
                SightCategory.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val isFavorite = parcel.readInt() != 0
            val isPartner = parcel.readInt() != 0
            val isLocked = parcel.readInt() != 0
            return SightMarkerData(id, name, locations, sightCategory, isFavorite, isPartner, isLocked)
        }

        override fun newArray(size: Int): Array<SightMarkerData?> = arrayOfNulls(size)
    }
}
