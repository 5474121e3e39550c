/*
 * Holds a numbered map marker with its type and locations, turns it into label data for dynamic
 * markers, and writes itself into an Android Parcel. The Parcel layout is the number, the type's
 * enum name, the location count, and then each location in list order. The Parcel constructor must
 * read these in the same order.
 */
package at.talvenex.smr.data.map

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.route.DynamicWaypointMarkerData
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType

data class WaypointMarkerData(
    val number: Int,
    val type: MarkerType,
    val locations: List<LocationWrapper>
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. An unknown type name makes
     * valueOf throw, and a null string fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        MarkerType.valueOf(parcel.readString()!!),
        List(parcel.readInt()) { LocationWrapper.CREATOR.createFromParcel(parcel) }
    )

    fun generateDynamicPoiMarkerData(context: Context) =
        DynamicWaypointMarkerData(
            if (type == MarkerType.WAYPOINT || type == MarkerType.WAYPOINT_WIDE) {
                number.toString()
            } else {
                null
            },
            type
        )

    fun getMarkerGenerator(): MapMarkerGenerator {
        return DynamicMarkerGenerator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeString(type.name)
        // The count goes first so the constructor knows how many locations to read back.
        parcel.writeInt(locations.size)
        for (location in locations) {
            location.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaypointMarkerData> {
        override fun createFromParcel(parcel: Parcel): WaypointMarkerData {
            return WaypointMarkerData(parcel)
        }

        override fun newArray(size: Int): Array<WaypointMarkerData?> {
            return arrayOfNulls(size)
        }
    }
}
