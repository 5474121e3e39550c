/*
 * Carries the data for a roadhouse detail bottom sheet and writes it to and reads it from an
 * Android Parcel by hand. writeToParcel and CREATOR.createFromParcel must handle the fields in the
 * same order: searchResult, the flag as an int, mode, id, then the two optional route button
 * values. Each nullable field is preceded by an int marker, 0 for null and 1 for present, and the
 * list also carries its size after that marker.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class RoadhouseDetailBottomSheetData(override val searchResult: PoiLocationData,
                                          override val showSearchHereOnMapMove: Boolean,
                                          override val mode: SearchResultMode = SearchResultMode.Default,
                                          override val id: String = ID,
                                          override val routeSearchButtonData: RouteSearchButtonData? = null,
                                          override val destinations: List<RouteSearchButtonData>? = null): ResultBottomSheetData() {

    companion object {
        /**
         * Default for id, so instances built without an explicit id carry this value.
         */
        const val ID = "roadhouse"
        @JvmField val CREATOR = object : Parcelable.Creator<RoadhouseDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): RoadhouseDetailBottomSheetData {
                // Read straight through PoiLocationData's creator with no class header, matching
                // the direct writeToParcel call on the write side.
                val searchResult = PoiLocationData.CREATOR.createFromParcel(parcel)
                val showSearchHereOnMapMove = parcel.readInt() != 0
                // writeParcelable stores the class name with the value, so it is read back with
                // this class loader; the !! throws if the read yields null.
                val mode = parcel.readParcelable<SearchResultMode>(RoadhouseDetailBottomSheetData::class.java.classLoader)!!
                val id = parcel.readString()!!
                val routeSearchButtonData = if (parcel.readInt() == 0) null else parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                // Example: two destinations are laid out as 1, 2, then two RouteSearchButtonData
                // records; a null list is only a single 0.
                val destinations = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<RouteSearchButtonData>(size).apply {
                        for (i in 0 until size) {
                            add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                        }
                    }
                }
                return RoadhouseDetailBottomSheetData(searchResult = searchResult, showSearchHereOnMapMove = showSearchHereOnMapMove, mode = mode, id = id, routeSearchButtonData = routeSearchButtonData, destinations = destinations)
            }

            override fun newArray(size: Int) = arrayOfNulls<RoadhouseDetailBottomSheetData>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        searchResult.writeToParcel(out, flags)
        out.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        out.writeParcelable(mode, flags)
        out.writeString(id)
        if (routeSearchButtonData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            routeSearchButtonData.writeToParcel(out, flags)
        }
        if (destinations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(destinations.size)
            for (destination in destinations) {
                destination.writeToParcel(out, flags)
            }
        }
    }
}
