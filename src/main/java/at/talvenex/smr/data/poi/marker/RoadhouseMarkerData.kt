/*
 * Describes a roadhouse point of interest on the map and turns it into marker data and a parcel.
 * generateDynamicPoiMarkerData builds the pin from the category icon and the partner and favourite
 * flags, ignoring the given context and settings. The markerGenerator getter supplies the
 * generator that draws it. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order, so a new field needs the same position in both.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.RoadhouseSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlin.reflect.KClass

data class RoadhouseMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isPartner: Boolean,
    override val isFavorite: Boolean,
) : PoiMapMarkerData<RoadhouseSettings>, Parcelable {

    /**
     * This is not a constructor parameter, so copy() and parcelling both leave it false, and no
     * method here assigns it.
     */
    override var isLocked: Boolean = false
        private set

    override val settingsClass: KClass<RoadhouseSettings> = RoadhouseSettings::class

    override val category: PoiCategory = PoiCategory.ROADHOUSE

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: RoadhouseSettings
    ): DynamicPoiMarkerData {
        // Price is null and compact pins are off, so a roadhouse always renders as a full grey pin
        // whatever the settings hold.
        return DynamicPoiMarkerData(
            price = null,
            innerIconRes = ImageResource.DrawableRes(category.iconRes),
            markerType = MarkerType.GREY,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = false
        )
    }


    /**
     * This is a getter rather than a stored value, so each access builds a new generator.
     */
    override val markerGenerator: MapMarkerGenerator get() {
        return DynamicMarkerGenerator()
    }

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<RoadhouseSettings> {
        // The data-class copy keeps id, name and locations and swaps only the favourite flag.
        return copy(isFavorite = isFavorite)
    }

    companion object CREATOR : Parcelable.Creator<RoadhouseMarkerData> {
        override fun createFromParcel(parcel: Parcel): RoadhouseMarkerData {
            // The non-null assertions throw if the parcel holds null where writeToParcel wrote id
            // or name.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            // Locations are stored as a count followed by each parcelled entry
            val size = parcel.readInt()
            val locations = ArrayList<LocationWrapper>(size)
            repeat(size) {
                locations.add(LocationWrapper.CREATOR.createFromParcel(parcel))
            }
            return RoadhouseMarkerData(
                id,
                name,
                locations,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<RoadhouseMarkerData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(name)
            // The count goes first so the reader knows how many entries follow; for example, two
            // locations write 2 followed by both entries.
            writeInt(locations.size)
            locations.forEach { it.writeToParcel(this, flags) }
            writeInt(if (isPartner) 1 else 0)
            writeInt(if (isFavorite) 1 else 0)
        }
    }

}
