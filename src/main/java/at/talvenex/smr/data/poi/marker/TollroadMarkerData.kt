/*
 * Describes a toll road point of interest as a map marker that can be sent through an Android
 * Parcel. It holds zero or more locations and builds grey pin data from the category icon.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.TollroadSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlin.reflect.KClass

data class TollroadMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isPartner: Boolean,
    override val isFavorite: Boolean
) : PoiMapMarkerData<TollroadSettings> {

    /**
     * Lets callers pass one optional location: a null location gives an empty list, otherwise a
     * one-element list.
     */
    constructor(id: String, name: String, location: LocationWrapper?, isPartner: Boolean, isFavorite: Boolean) : this(id, name, if (location != null) listOf(location) else listOf(), isPartner, isFavorite)

    override val category: PoiCategory = PoiCategory.TOLLROAD
    /**
     * It starts false and nothing in this class assigns it. As a body property it is not written
     * to the parcel, and copy gives a new instance where it is false again.
     */
    override var isLocked: Boolean = false
        private set
    override val settingsClass: KClass<TollroadSettings> = TollroadSettings::class

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: TollroadSettings
    ): DynamicPoiMarkerData =
        DynamicPoiMarkerData(
            null,
            ImageResource.DrawableRes(category.iconRes),

            MarkerType.GREY,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = false
        )

    override val markerGenerator: MapMarkerGenerator get() = DynamicMarkerGenerator()

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<TollroadSettings> =
        copy(isFavorite = isFavorite)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(locations.size)
        locations.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The booleans go as 0/1 ints after the locations, partner before favorite.
        // createFromParcel reads them in this exact order, so swapping either side would swap the
        // two flags.
        parcel.writeInt(if (isPartner) 1 else 0)
        parcel.writeInt(if (isFavorite) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TollroadMarkerData> {
        override fun createFromParcel(parcel: Parcel): TollroadMarkerData {
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val locationCount = parcel.readInt()
            // Presizes the list to the written count; a parcel with zero locations gives an empty
            // list.
            val locations = ArrayList<LocationWrapper>(locationCount)
            repeat(locationCount) {
                locations.add(LocationWrapper.CREATOR.createFromParcel(parcel))
            }
            val isPartner = parcel.readInt() != 0
            val isFavorite = parcel.readInt() != 0

            return TollroadMarkerData(id, name, locations, isPartner, isFavorite)
        }

        override fun newArray(size: Int): Array<TollroadMarkerData?> = arrayOfNulls(size)
    }
}
