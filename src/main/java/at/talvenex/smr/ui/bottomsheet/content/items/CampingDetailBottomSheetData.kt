/*
 * Packs the detail data of a camping search result into a Parcel and rebuilds it, using an id that
 * defaults to "camping". writeToParcel and CREATOR.createFromParcel must agree field by field:
 * result, flag, mode, id, then the optional button and the optional destination list. Each
 * optional field is preceded by an int marker, 0 for null and 1 for present. Any field added or
 * reordered on one side must be mirrored on the other.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class CampingDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData() {

    companion object {
        const val ID = "camping"

        @JvmField
        val CREATOR = object : Parcelable.Creator<CampingDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): CampingDetailBottomSheetData {
                return CampingDetailBottomSheetData(
                    searchResult = PoiLocationData.CREATOR.createFromParcel(parcel),
                    showSearchHereOnMapMove = parcel.readInt() != 0,
                    mode = parcel.readParcelable(CampingDetailBottomSheetData::class.java.classLoader)!!,
                    id = parcel.readString()!!,
                    routeSearchButtonData = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                    },
                    destinations = if (parcel.readInt() != 0) {
                        // The list length follows the marker; count 3 reads three consecutive
                        // button records.
                        MutableList(parcel.readInt()) {
                            parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                        }
                    } else {
                        null
                    }
                )
            }

            // Android uses this to size arrays of this type before filling them.
            override fun newArray(size: Int) = arrayOfNulls<CampingDetailBottomSheetData>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchResult.writeToParcel(parcel, flags)
        // 1 for true and 0 for false, which the reader turns back into a Boolean with != 0.
        parcel.writeInt(if (showSearchHereOnMapMove) 1 else 0)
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
            // An empty list is written as marker 1 and size 0, so it stays distinct from null when
            // read back.
            parcel.writeInt(destinations.size)
            destinations.forEach { button -> button.writeToParcel(parcel, flags) }
        }
    }
}
