/*
 * Carries the data for a result bottom sheet about a sight and writes it to and reads it from an
 * Android Parcel. The reader in CREATOR must consume values in the order writeToParcel produced
 * them, or every later field is read from the wrong bytes. The mode defaults to Default, and the
 * id defaults to this class's own ID.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class SightDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null
) : ResultBottomSheetData() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        searchResult.writeToParcel(out, flags)
        // The Boolean is stored as an int, 1 or 0, and read back as true for any non-zero value.
        out.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        out.writeParcelable(mode, flags)
        out.writeString(id)
        // The route button is optional, so a 0 marks it as absent and a 1 means its contents
        // follow directly.
        if (routeSearchButtonData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            routeSearchButtonData.writeToParcel(out, flags)
        }
        if (destinations == null) {
            out.writeInt(0)
        } else {
            // A present list is written as a 1 and a count, then the items. For example, three
            // destinations produce 1, 3 and three entries.
            out.writeInt(1)
            out.writeInt(destinations.size)
            destinations.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        const val ID = "sight"

        @JvmField
        val CREATOR = object : Parcelable.Creator<SightDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): SightDetailBottomSheetData =
                SightDetailBottomSheetData(
                    searchResult = PoiLocationData.CREATOR.createFromParcel(parcel),
                    showSearchHereOnMapMove = parcel.readInt() != 0,
                    mode = parcel.readParcelable(SightDetailBottomSheetData::class.java.classLoader)!!,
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
                        // Passing size gives buildList a starting capacity, and the loop then
                        // reads that many items from the parcel.
                        buildList(size) {
                            for (i in 0 until size) {
                                add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                            }
                        }
                    }
                )

            override fun newArray(size: Int) =
                arrayOfNulls<SightDetailBottomSheetData>(size)
        }
    }
}
