/*
 * Holds the state for a bottom sheet shown for an intermediate stop: an optional transport mode,
 * an optional list of destination buttons, the sheet id and its snapping configuration. It is
 * parceled by hand, so writeToParcel and CREATOR.createFromParcel must handle the same fields in
 * the same order: transport mode, destinations, id, then configuration.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

/**
 * By default the sheet allows only the FULL snapping point and starts there.
 */
data class IntermediateStopBottomSheetData(
    val transportMode: TransportationMode?,
    val destinations: List<RouteSearchButtonData>? = null,
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        setOf(SnappingPoint.FULL),
        SnappingPoint.FULL,
        false
    )
) : BottomSheetData(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is preceded by an int flag, 0 for null and 1 for present, which
        // createFromParcel checks before reading the value.
        if (transportMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transportMode.writeToParcel(parcel, flags)
        }

        if (destinations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many to read. An empty
            // list writes 1 then 0 and comes back as an empty list, not as null.
            parcel.writeInt(destinations.size)
            destinations.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(id)
        configuration.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val ID = "intermediate-stop"

        @JvmField
        val CREATOR: Parcelable.Creator<IntermediateStopBottomSheetData> = object : Parcelable.Creator<IntermediateStopBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): IntermediateStopBottomSheetData {
                val hasTransportModes = parcel.readInt() != 0
                val transportMode = if (!hasTransportModes) null else TransportationMode.CREATOR.createFromParcel(parcel)
                val hasDestinations = parcel.readInt() != 0
                val destinations = if (hasDestinations) {
                    // For example, flag 1 followed by count 2 yields an ArrayList of two items,
                    // read one after another.
                    val count = parcel.readInt()
                    ArrayList<RouteSearchButtonData>(count).apply {
                        repeat(count) {
                            add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                        }
                    }
                } else null
                return IntermediateStopBottomSheetData(
                    transportMode,
                    destinations,
                    parcel.readString()!!,
                    BottomSheetConfiguration.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<IntermediateStopBottomSheetData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
