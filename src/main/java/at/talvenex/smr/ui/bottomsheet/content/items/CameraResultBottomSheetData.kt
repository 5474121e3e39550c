/*
 * Sends a point-of-interest search result, its display flags, a mode, an id that defaults to
 * "camera", and optional route buttons across a Parcel using hand-written Parcelable code.
 * writeToParcel writes the fields in a fixed order and CREATOR.createFromParcel reads them back in
 * that same order: result, flag, mode, id, then the optional button and the optional destination
 * list. Each optional field starts with an int marker. If the order changes on one side only,
 * every later read picks up the wrong bytes.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class CameraResultBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData() {

    companion object {
        /**
         * This is the default for id, so instances built without an explicit id share this value.
         */
        const val ID = "camera"

        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraResultBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): CameraResultBottomSheetData {
                return CameraResultBottomSheetData(
                    searchResult = PoiLocationData.CREATOR.createFromParcel(parcel),
                    showSearchHereOnMapMove = parcel.readInt() != 0,
                    mode = parcel.readParcelable(CameraResultBottomSheetData::class.java.classLoader)!!,
                    id = parcel.readString()!!,
                    routeSearchButtonData = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                    },
                    destinations = if (parcel.readInt() != 0) {
                        // The count comes after the presence marker. For example, marker 1 and
                        // count 2 read two button records. Marker 1 and count 0 give an empty
                        // list, while marker 0 gives null.
                        MutableList(parcel.readInt()) {
                            parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                        }
                    } else {
                        null
                    }
                )
            }

            // Slots start as null; Android fills them when it unparcels arrays.
            override fun newArray(size: Int) = arrayOfNulls<CameraResultBottomSheetData>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchResult.writeToParcel(parcel, flags)
        // The Boolean is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        // writeParcelable records the mode's class name, which readParcelable needs in order to
        // rebuild it.
        parcel.writeParcelable(mode, flags)
        parcel.writeString(id)
        if (routeSearchButtonData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            routeSearchButtonData.writeToParcel(parcel, flags)
        }
        if (destinations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader knows how many buttons to read.
            parcel.writeInt(destinations.size)
            destinations.forEach { button -> button.writeToParcel(parcel, flags) }
        }
    }
}
