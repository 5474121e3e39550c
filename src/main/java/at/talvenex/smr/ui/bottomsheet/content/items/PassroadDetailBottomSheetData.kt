/*
 * Carries a pass road search result into a bottom sheet and implements Parcelable by hand.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order. Each nullable field gets an int flag (0 for absent, 1 for present) before
 * its payload, and the destinations list also gets its size.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class PassroadDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: SearchResultMode = SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null
) : ResultBottomSheetData() {

    /* Parcelable */
    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel exactly, so a field added, removed or reordered
     * here has to be changed there as well.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            searchResult.writeToParcel(this, flags)
            // The reader treats any non-zero int as true.
            writeInt(if (showSearchHereOnMapMove) 1 else 0)
            // writeParcelable stores the concrete class with the value, which is why the reader
            // passes a class loader to readParcelable.
            writeParcelable(mode, flags)

            writeString(id)

            // The flag lets the reader tell null apart from a value without reading any further
            // bytes.
            if (routeSearchButtonData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                routeSearchButtonData.writeToParcel(this, flags)
            }

            if (destinations == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, two destinations write 1, 2 and then both items. An empty list
                // writes 1, 0 and is read back as an empty list, not as null.
                writeInt(destinations.size)
                destinations.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    override fun toString(): String {
        return "PassroadDetailBottomSheetData(searchResult=$searchResult, showSearchHereOnMapMove=$showSearchHereOnMapMove, mode=$mode, id=$id, routeSearchButtonData=$routeSearchButtonData, destinations=$destinations)"
    }
    /* Parcelable */

    companion object {
        /**
         * This is the same string as the PASSROAD deeplink id in PoiCategory.
         */
        const val ID = "berg-passstrassen"

        @JvmField
        val CREATOR: Parcelable.Creator<PassroadDetailBottomSheetData> = object : Parcelable.Creator<PassroadDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): PassroadDetailBottomSheetData {
                // searchResult is written with no presence flag, so it is read directly and is
                // never null.
                val searchResult = PoiLocationData.CREATOR.createFromParcel(parcel)

                val showMapSearchBtn = parcel.readInt() != 0

                val mode = parcel.readParcelable<SearchResultMode>(PassroadDetailBottomSheetData::class.java.classLoader)

                val resultID = parcel.readString()

                val searchBtnData = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                }

                val destinations = if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrayList<RouteSearchButtonData>().also { list ->
                        repeat(parcel.readInt()) {
                            // Each item is read with the creator for RouteSearchButtonData,
                            // matching the per-item writeToParcel calls.
                            list.add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                        }
                    }
                }

                return PassroadDetailBottomSheetData(
                    searchResult,
                    showMapSearchBtn,
                    mode!!,
                    resultID!!,
                    searchBtnData,
                    destinations
                )
            }

            override fun newArray(size: Int): Array<PassroadDetailBottomSheetData?> = arrayOfNulls(size)
        }
    }
}
