/*
 * Describes a traffic incident as a map point of interest, with a fixed traffic category and
 * settings class. Both the map marker generator and the dynamic marker's inner icon are derived
 * from the broadcast type (the generator also from the resolved flag), so changing either field
 * changes the pin. The class is parcelled by hand: createFromParcel must read fields in exactly
 * the order writeToParcel writes them.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.TrafficMapMarkerGenerator
import kotlin.reflect.KClass

data class TrafficMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    val type: TrafficBroadcastType,
    val resolved: Boolean,
    override val isFavorite: Boolean = false
) : PoiMapMarkerData<TrafficSettings>{

    override val category: PoiCategory
        get() = PoiCategory.TRAFFIC
    override val settingsClass: KClass<TrafficSettings>
        get() = TrafficSettings::class
    override val isPartner: Boolean
        get() = false
    override val isLocked: Boolean
        get() = false
    /**
     * Rebuilt on each access from type and resolved, so a resolved incident gets its own generator
     * without any cached state.
     */
    override val markerGenerator: MapMarkerGenerator
        get() = TrafficMapMarkerGenerator.fromTrafficBroadcastType(type, resolved)

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<TrafficSettings> {
        // Returns a modified copy and leaves this instance unchanged; every other field carries
        // over.
        return this.copy(isFavorite = isFavorite)
    }

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: TrafficSettings
    ): DynamicPoiMarkerData {
        // Traffic pins show no price, marker type or compact form; the inner icon comes only from
        // the broadcast type.
        return DynamicPoiMarkerData(
            price = null,
            innerIconRes = ImageResource.DrawableRes(type.iconRes),
            markerType = null,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = false
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The count goes before the entries so the reader knows how many location records to read,
        // e.g. 2 followed by both locations.
        parcel.writeInt(locations.size)
        locations.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The enum is stored by name, so valueOf on read throws if that constant no longer exists.
        parcel.writeString(type.name)
        // Booleans are written as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if(resolved) 1 else 0)
        parcel.writeInt(if(isFavorite) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrafficMarkerData> = object : Parcelable.Creator<TrafficMarkerData> {
            override fun createFromParcel(parcel: Parcel): TrafficMarkerData {
                // Throws NullPointerException if a null string was written.
                val id = parcel.readString()!!
                val name = parcel.readString()!!
                val size = parcel.readInt()
                return TrafficMarkerData(
                    id = id,
                    name = name,
                    locations = ArrayList<LocationWrapper>(size).apply {
                        repeat(size) {
                            this.add(LocationWrapper.CREATOR.createFromParcel(parcel))
                        }
                    },
                    type = TrafficBroadcastType.valueOf(parcel.readString()!!),
                    resolved = parcel.readInt() != 0,
                    isFavorite = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<TrafficMarkerData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
