/*
 * Holds the bottom sheet state for a tunnel search result and implements Parcelable by hand. The
 * field order in writeToParcel must match the read order in Creator.createFromParcel exactly, or
 * every later field is misread. Each nullable value is prefixed by an int flag, 0 for null and 1
 * for present, and the destinations list is also prefixed by its size.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class TunnelDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData() {

    companion object {
        /**
         * This is only the default for id. The id that is actually parceled can differ, and it is
         * restored as written.
         */
        const val ID = "tunnel"

        @JvmField
        val CREATOR: Parcelable.Creator<TunnelDetailBottomSheetData> = Creator()
    }

    @Suppress("DEPRECATION")
    class Creator : Parcelable.Creator<TunnelDetailBottomSheetData> {
        override fun createFromParcel(parcel: Parcel): TunnelDetailBottomSheetData {
            return TunnelDetailBottomSheetData(
                PoiLocationData.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readParcelable(TunnelDetailBottomSheetData::class.java.classLoader)!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ArrayList<RouteSearchButtonData>().apply {
                    // Loops over the size written after the flag. For example, one destination is
                    // written as 1, 1, d, and a size of 0 yields an empty, non-null list.
                    repeat(parcel.readInt()) { add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)) }
                }
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<TunnelDetailBottomSheetData>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchResult.writeToParcel(parcel, flags)
        parcel.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        // The reader pairs this with readParcelable and this class's class loader, and it fails on
        // null via !!.
        parcel.writeParcelable(mode, flags)
        parcel.writeString(id)
        routeSearchButtonData.let {
            parcel.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(parcel, flags)
        }
        destinations.let {
            // This writes the flag before the size. Removing either one would shift every value
            // that the reader reads after it.
            parcel.writeInt(if (it == null) 0 else 1)
            if (it != null) {
                parcel.writeInt(it.size)
                for (destination in it) {
                    destination.writeToParcel(parcel, flags)
                }
            }
        }
    }
}
