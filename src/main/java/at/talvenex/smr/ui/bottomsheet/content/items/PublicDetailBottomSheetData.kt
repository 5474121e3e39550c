/*
 * Holds the data for a bottom sheet that shows one public transport route overview together with
 * an optional list of waypoints, and packs it into an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel must walk the same field order: id, configuration, overview item, then
 * the optional waypoint list. Any field added or reordered on one side has to change on the other,
 * or every later read lands on the wrong bytes.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

/**
 * By default the sheet can snap to collapsed, half or full and opens at full. The map adapts at
 * half, collapsed and hidden, and the search-here button is shown.
 */
data class PublicDetailBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        supportedSnappingPoints = setOf(
            SnappingPoint.COLLAPSED,
            SnappingPoint.HALF,
            SnappingPoint.FULL
        ),
        defaultSnappingPoint = SnappingPoint.FULL,
        fitToContents = false,
        adaptMapOnSnappingPoints = setOf(
            SnappingPoint.HALF,
            SnappingPoint.COLLAPSED,
            SnappingPoint.HIDDEN,
        ),
        uiElements = setOf(UiElement.SEARCH_HERE_BUTTON)
    ),
    val overviewItem: PublicTransportRouteOverviewItem,
    val waypoints: List<RouteSearchButtonData>?
) : BottomSheetData() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            configuration.writeToParcel(parcel, flags)
            overviewItem.writeToParcel(parcel, flags)
            // A presence flag comes before the size, so null and empty stay distinct. Null writes
            // just 0. An empty list writes 1 then 0. Two waypoints write 1, 2, then both items.
            waypoints?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item ->
                    item.writeToParcel(parcel, flags)
                }
            } ?: run {
                writeInt(0)
            }
        }
    }

    companion object {
        const val ID = "public-detail"

        @JvmField
        val CREATOR = object : Parcelable.Creator<PublicDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): PublicDetailBottomSheetData
                    = with(parcel) {
                // The arguments are evaluated top to bottom, so each read consumes the parcel in
                // the order writeToParcel wrote it.
                PublicDetailBottomSheetData(
                    id = readString()!!,
                    configuration = BottomSheetConfiguration.CREATOR.createFromParcel(parcel),
                    overviewItem = PublicTransportRouteOverviewItem.CREATOR.createFromParcel(parcel),
                    waypoints = if (readInt() != 0) {
                        // This is reached only when the presence flag was nonzero. A stored size
                        // of 0 gives back an empty list, not null.
                        val waypointsSize = readInt()
                        val waypoints: MutableList<RouteSearchButtonData> =
                            ArrayList(waypointsSize)

                        repeat(waypointsSize) {
                            waypoints.add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                        }
                        waypoints
                    } else null
                )
            }

            override fun newArray(size: Int): Array<PublicDetailBottomSheetData?> = arrayOfNulls(size)
        }
    }
}
