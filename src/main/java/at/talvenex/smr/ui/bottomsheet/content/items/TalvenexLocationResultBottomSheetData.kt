/*
 * Carries a location search result for a bottom sheet, together with a flag for a search-here
 * action on map moves, a result mode, an id, and optional route search button data and
 * destinations. writeToParcel and CREATOR.createFromParcel process the fields in one fixed order.
 * Nullable fields carry a 0/1 presence flag, and destinations also carry a count, so any change to
 * one side must be mirrored on the other.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class TalvenexLocationResultBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null
) : ResultBottomSheetData(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchResult.writeToParcel(parcel, flags)
        // The Boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        // writeParcelable records the class of mode along with its content, so the reader passes a
        // class loader to rebuild it. The other fields are written directly, without that header.
        parcel.writeParcelable(mode, flags)
        parcel.writeString(id)
        // A flag of 0 marks a missing routeSearchButtonData; a flag of 1 is followed by its
        // fields.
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
            // The count goes first so the reader can size the list and read exactly that many
            // items. For example, a list of three writes 1, 3 and then three records.
            parcel.writeInt(destinations.size)
            destinations.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val ID = "talvenex-standorte"

        @JvmField
        val CREATOR: Parcelable.Creator<TalvenexLocationResultBottomSheetData> = object : Parcelable.Creator<TalvenexLocationResultBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): TalvenexLocationResultBottomSheetData {
                val result = PoiLocationData.CREATOR.createFromParcel(parcel)
                val showSearchHereMap = parcel.readInt() != 0
                val mode = parcel.readParcelable<ResultBottomSheetData.SearchResultMode>(
                    TalvenexLocationResultBottomSheetData::class.java.classLoader
                )!!
                val id = parcel.readString()!!
                val hasRouteSearchButton = parcel.readInt() != 0
                val routeSearchButtonData = if (!hasRouteSearchButton) null else parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                val hasDestinations = parcel.readInt() != 0
                val destinations = if (hasDestinations) {
                    val count = parcel.readInt()
                    ArrayList<RouteSearchButtonData>(count).apply {
                        repeat(count) { add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)) }
                    }
                } else null
                // The restored id is passed through, so an instance parceled with a non-default id
                // keeps that id.
                return TalvenexLocationResultBottomSheetData(
                    result,
                    showSearchHereMap,
                    mode,
                    id,
                    routeSearchButtonData,
                    destinations
                )
            }

            override fun newArray(size: Int): Array<TalvenexLocationResultBottomSheetData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
