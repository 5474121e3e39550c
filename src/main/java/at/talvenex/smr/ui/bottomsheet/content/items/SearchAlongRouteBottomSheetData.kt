/*
 * Holds the state of a bottom sheet for searching along a route (the route, chosen POI categories,
 * save-route data, optional destination buttons and a time selection) and flattens it to and from
 * an Android Parcel by hand. writeToParcel emits the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so adding or moving a field means
 * changing both together. Categories travel as a count followed by enum names. Destinations travel
 * as a presence flag, then a count, then each entry.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

/**
It is limited to 3 snapping points: collapsed, half and full screen.
 */
data class SearchAlongRouteBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        supportedSnappingPoints = setOf(
            SnappingPoint.COLLAPSED,
            SnappingPoint.HALF,
            SnappingPoint.FULL
        ),
        defaultSnappingPoint = SnappingPoint.HALF,
        fitToContents = false,
        adaptMapOnSnappingPoints = setOf(
            SnappingPoint.HALF,
            SnappingPoint.COLLAPSED,
            SnappingPoint.HIDDEN
        ),
        emptySet()
    ),
    val route: RouteOverviewItem,
    val selectedCategories: Set<PoiCategory> = setOf(),
    val saveRouteData: SaveRouteData,
    val destinations: List<RouteSearchButtonData>? = null,
    val routeTime: TimeSelectionData,
) : BottomSheetData() {

    companion object {
        const val ID = "search-along-route"

        @JvmField
        val CREATOR: Parcelable.Creator<SearchAlongRouteBottomSheetData> =
            object : Parcelable.Creator<SearchAlongRouteBottomSheetData> {
                // Reads the fields strictly in writeToParcel's order. Each !! throws if its value
                // was written as null, and a name that matches no PoiCategory constant makes
                // valueOf throw.
                override fun createFromParcel(parcel: Parcel): SearchAlongRouteBottomSheetData {
                    return SearchAlongRouteBottomSheetData(
                        id = parcel.readString()!!,
                        configuration = BottomSheetConfiguration.CREATOR.createFromParcel(parcel),
                        route = parcel.readParcelable(SearchAlongRouteBottomSheetData::class.java.classLoader)!!,
                        selectedCategories = (0..<parcel.readInt()).mapTo(mutableSetOf()) {
                            PoiCategory.valueOf(parcel.readString()!!)
                        },
                        saveRouteData = parcel.readParcelable(SearchAlongRouteBottomSheetData::class.java.classLoader)!!,
                        destinations = if (parcel.readInt() == 0) null
                        else (0..<parcel.readInt()).map {
                            // Entries are read with no type header because writeToParcel writes
                            // each entry directly rather than through writeParcelable.
                            parcelableCreator<RouteSearchButtonData>().createFromParcel(
                                parcel
                            )
                        },
                        routeTime = TimeSelectionData.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<SearchAlongRouteBottomSheetData?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        configuration.writeToParcel(dest, flags)
        dest.writeParcelable(route, flags)
        // Names are written rather than ordinals, so reordering PoiCategory constants does not
        // change what is read back.
        dest.writeInt(selectedCategories.size)
        selectedCategories.forEach {
            dest.writeString(it.name)
        }
        dest.writeParcelable(saveRouteData, flags)
        // A 0 marks null, and a 1 is followed by the size, so an empty list reads back as empty
        // rather than null. For example, two buttons write 1, then 2, then both entries.
        if (destinations == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(destinations.size)
            destinations.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        routeTime.writeToParcel(dest, flags)
    }
}
