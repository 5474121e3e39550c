/*
 * Holds the data for a result bottom sheet about a short-term parking point and turns it into an
 * Android Parcel and back. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: the search result, the map flag as an int, the mode, the id, then the optional
 * route button and the optional destination list. Each optional field is preceded by a 0/1
 * presence int.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

/**
 * Mode defaults to RequestParkTicket and id to ID, so callers only need to pass the search result
 * and the map flag.
 */
data class ShortTermParkingDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.RequestParkTicket,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null
) : ResultBottomSheetData() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        searchResult.writeToParcel(out, flags)
        out.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        out.writeParcelable(mode, flags)
        out.writeString(id)
        // A presence int comes first so the reader knows whether an object follows; 0 stands for
        // null, and nothing else is written for that field.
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
            // The list is written as presence 1, then its size, then each item. Two items give 1,
            // 2 and two entries, while an empty list gives 1, 0.
            out.writeInt(destinations.size)
            destinations.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        const val ID = "kurzparkzonen"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShortTermParkingDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): ShortTermParkingDetailBottomSheetData =
                ShortTermParkingDetailBottomSheetData(
                    searchResult = PoiLocationData.CREATOR.createFromParcel(parcel),
                    showSearchHereOnMapMove = parcel.readInt() != 0,
                    mode = parcel.readParcelable(ShortTermParkingDetailBottomSheetData::class.java.classLoader)!!,
                    id = parcel.readString()!!,
                    routeSearchButtonData = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                    },
                    destinations = if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // The loop reads exactly size items, which keeps the parcel position
                        // aligned for any reads that follow.
                        buildList(size) {
                            for (i in 0 until size) {
                                add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                            }
                        }
                    }
                )

            override fun newArray(size: Int) =
                arrayOfNulls<ShortTermParkingDetailBottomSheetData>(size)
        }
    }
}
