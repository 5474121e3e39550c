/*
 * Carries a fuel-station search result and its route buttons into a bottom sheet, and flattens
 * them by hand into an Android Parcel and back. writeToParcel writes the fields in a fixed order,
 * with each nullable one behind an int presence flag, and Creator.createFromParcel reads them back
 * in that same order. The two methods must change together, because a parcel holds no field names
 * and a single mismatch shifts every later read.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator

/**
 * Only searchResult and showSearchHereOnMapMove must be supplied; id defaults to ID, mode to
 * Default, and both route fields to null.
 */
data class FuelDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: SearchResultMode = SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null
) : ResultBottomSheetData() {

    companion object {
        const val ID = "tanken"

        @JvmField
        val CREATOR: Parcelable.Creator<FuelDetailBottomSheetData> = Creator()
    }

    class Creator : Parcelable.Creator<FuelDetailBottomSheetData> {
        override fun createFromParcel(source: Parcel): FuelDetailBottomSheetData {
            // Each read mirrors one write in writeToParcel, so the POI is read first because it
            // was written first.
            val searchResult = PoiLocationData.CREATOR.createFromParcel(source)
            val showSearchHereOnMapMove = source.readInt() != 0
            val searchResultMode =
                source.readParcelable<Parcelable>(FuelDetailBottomSheetData::class.java.classLoader) as SearchResultMode
            val id = source.readString()!!
            val routeSearchButtonData = source.readInt() != 0
            val routeSearchButton = if (routeSearchButtonData) {
                parcelableCreator<RouteSearchButtonData>().createFromParcel(source)
            } else {
                null
            }
            val destinations = source.readInt() != 0
            val destinationList: List<RouteSearchButtonData>?
            if (destinations) {
                // The count comes before the items, so a list of two is read as flag 1, size 2,
                // then two button records; an empty list is read as flag 1, size 0 and becomes an
                // empty ArrayList.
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

            return FuelDetailBottomSheetData(
                searchResult = searchResult,
                showSearchHereOnMapMove = showSearchHereOnMapMove,
                mode = searchResultMode,
                id = id,
                routeSearchButtonData = routeSearchButton,
                destinations = destinationList
            )
        }

        override fun newArray(size: Int): Array<FuelDetailBottomSheetData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        searchResult.writeToParcel(dest, flags)
        dest.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        // The mode's class name is stored so the reader can resolve it.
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
            // Returning early here is correct only while destinations remains the last value
            // written.
            return
        }
        dest.writeInt(1)
        dest.writeInt(destinations.size)
        for (destination in destinations) {
            destination.writeToParcel(dest, flags)
        }
    }


}
