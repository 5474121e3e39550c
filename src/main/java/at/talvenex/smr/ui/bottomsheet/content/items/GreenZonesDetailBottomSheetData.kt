/*
 * Holds a green-zone POI result for a bottom sheet and copies it to and from an Android Parcel by
 * hand. writeToParcel lays out the fields in a fixed order and wraps the nullable route button and
 * destination list in 0/1 presence flags. Creator.createFromParcel reads them back in that order
 * to rebuild the object, so editing one method without the other misaligns every value that
 * follows.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator

data class GreenZonesDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: SearchResultMode = SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null
) : ResultBottomSheetData() {

    companion object {
        const val ID = "green-zones"

        @JvmField
        val CREATOR: Parcelable.Creator<GreenZonesDetailBottomSheetData> = Creator()
    }

    class Creator : Parcelable.Creator<GreenZonesDetailBottomSheetData> {
        override fun createFromParcel(source: Parcel): GreenZonesDetailBottomSheetData {
            val searchResult = PoiLocationData.CREATOR.createFromParcel(source)
            val showSearchHereOnMapMove = source.readInt() != 0
            val searchResultMode =
                source.readParcelable<Parcelable>(GreenZonesDetailBottomSheetData::class.java.classLoader) as SearchResultMode
            val id = source.readString()!!
            // A nonzero flag means a button record follows; on 0 nothing more is read for it and
            // the field stays null.
            val routeSearchButtonData = source.readInt() != 0
            val routeSearchButton = if (routeSearchButtonData) {
                parcelableCreator<RouteSearchButtonData>().createFromParcel(source)
            } else {
                null
            }
            val destinations = source.readInt() != 0
            val destinationList: List<RouteSearchButtonData>?
            if (destinations) {
                // The item count comes before the items: two destinations are read as flag 1,
                // count 2, then two button records, and an empty list is read as flag 1, count 0.
                val size = source.readInt()
                destinationList = ArrayList<RouteSearchButtonData>(size).apply {
                    repeat(size) {
                        add(
                            parcelableCreator<RouteSearchButtonData>().createFromParcel(source)
                        )
                    }
                }
            } else {
                destinationList = null
            }

            return GreenZonesDetailBottomSheetData(
                searchResult = searchResult,
                showSearchHereOnMapMove = showSearchHereOnMapMove,
                mode = searchResultMode,
                id = id,
                routeSearchButtonData = routeSearchButton,
                destinations = destinationList
            )
        }

        override fun newArray(size: Int): Array<GreenZonesDetailBottomSheetData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        searchResult.writeToParcel(dest, flags)
        dest.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        // The mode is written with its class name, so createFromParcel can resolve it with this
        // class's loader and cast it back to SearchResultMode.
        dest.writeParcelable(mode, flags)
        dest.writeString(id)
        // nullable values are prefixed with a presence flag
        if (routeSearchButtonData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            routeSearchButtonData.writeToParcel(dest, flags)
        }
        if (destinations == null) {
            dest.writeInt(0)
            // The early return is correct only while the destination list stays the last value in
            // the layout.
            return
        }
        dest.writeInt(1)
        dest.writeInt(destinations.size)
        for (destination in destinations) {
            destination.writeToParcel(dest, flags)
        }
    }


}
