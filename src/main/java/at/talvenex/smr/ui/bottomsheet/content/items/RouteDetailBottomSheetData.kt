/*
 * Holds the data for the route detail bottom sheet: the overview item, optional waypoints and
 * optional traffic POI entries, plus the sheet's snapping configuration. Parceling is written by
 * hand, so writeToParcel and CREATOR.createFromParcel must agree on order: id, configuration,
 * overviewItem, then the waypoint list and the traffic list. Each list is written as an int
 * marker, 0 for null and 1 for present, followed by its size and its entries when present.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class RouteDetailBottomSheetData(override val id: String = ID,
                                      override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
                                              supportedSnappingPoints = setOf(SnappingPoint.COLLAPSED, SnappingPoint.HALF, SnappingPoint.FULL),
                                              defaultSnappingPoint = SnappingPoint.FULL,
                                              fitToContents = false,
                                              adaptMapOnSnappingPoints = setOf(SnappingPoint.HALF, SnappingPoint.COLLAPSED, SnappingPoint.HIDDEN)
                                      ),
                                      val overviewItem: RouteOverviewItem,
                                      val waypoints: List<RouteSearchButtonData>? = null,
                                      val trafficPoiListItem: List<PoiListViewData>? = null): BottomSheetData() {

    companion object {
        const val ID = "route"
        @JvmField val CREATOR = object : Parcelable.Creator<RouteDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): RouteDetailBottomSheetData {
                val id = parcel.readString()!!
                // The configuration is written with its own writeToParcel and no class header, so
                // it is read through its creator directly, unlike overviewItem below.
                val configuration = BottomSheetConfiguration.CREATOR.createFromParcel(parcel)
                val overviewItem = parcel.readParcelable<RouteOverviewItem>(RouteDetailBottomSheetData::class.java.classLoader)!!
                // Both lists are read inside the named arguments; Kotlin evaluates arguments in
                // the order written, so waypoints must stay before trafficPoiListItem here to
                // match the write order.
                val result = RouteDetailBottomSheetData(id = id, configuration = configuration, overviewItem = overviewItem, waypoints = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<RouteSearchButtonData>(size).apply {
                        for (i in 0 until size) {
                            add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                        }
                    }
                },
                        trafficPoiListItem = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                            ArrayList<PoiListViewData>(size).apply {
                                for (i in 0 until size) {
                                    add(PoiListViewData.CREATOR.createFromParcel(parcel))
                                }
                            }
                        })
                return result
            }

            override fun newArray(size: Int) = arrayOfNulls<RouteDetailBottomSheetData>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        configuration.writeToParcel(out, flags)
        out.writeParcelable(overviewItem, flags)
        if (waypoints == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Example: three waypoints give 1, 3 and three records; an empty list gives 1, 0 and
            // no records, and reads back as an empty list rather than null.
            out.writeInt(waypoints.size)
            for (waypoint in waypoints) {
                waypoint.writeToParcel(out, flags)
            }
        }
        if (trafficPoiListItem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(trafficPoiListItem.size)
            for (trafficPoi in trafficPoiListItem) {
                trafficPoi.writeToParcel(out, flags)
            }
        }
    }
}
