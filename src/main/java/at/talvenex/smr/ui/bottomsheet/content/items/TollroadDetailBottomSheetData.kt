/*
 * Holds the data for a result bottom sheet and writes it into an Android Parcel by hand, so it can
 * be passed on and rebuilt later. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order. A Parcel stores no field names,
 * so the two methods must always be changed together. A nullable field is preceded by an int
 * marker: 0 for null, 1 for present.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

/**
 * Only searchResult and showSearchHereOnMapMove need to be passed. The other fields fall back to
 * Default, ID or null.
 */
data class TollroadDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The search result goes first with no null marker, because the reader calls
        // PoiLocationData.CREATOR directly at this position.
        searchResult.writeToParcel(parcel, flags)
        parcel.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        parcel.writeParcelable(mode, flags)
        parcel.writeString(id)
        // A null value writes only the int 0, and a present value writes 1 followed by its own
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
            // The size comes before the elements so the reader knows how many records follow. For
            // example, two destinations write 1, 2 and then two records.
            parcel.writeInt(destinations.size)
            destinations.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        const val ID = "mautstrassen"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TollroadDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): TollroadDetailBottomSheetData {
                val searchResult = PoiLocationData.CREATOR.createFromParcel(parcel)
                val showSearchHereOnMapMove = parcel.readInt() != 0
                // writeParcelable also records the class of mode, so this read needs a class
                // loader to find that class again. The cast throws if some other Parcelable sits
                // at this position.
                val mode = parcel.readParcelable<Parcelable>(TollroadDetailBottomSheetData::class.java.classLoader) as ResultBottomSheetData.SearchResultMode
                // The !! holds because writeToParcel always writes the non-null id.
                val id = parcel.readString()!!

                val hasRouteSearchButtonData = parcel.readInt()
                val routeSearchButtonData = if (hasRouteSearchButtonData == 0) {
                    null
                } else {
                    parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                }

                val hasDestinations = parcel.readInt()
                // An empty list writes 1 then 0, so it is rebuilt as an empty list rather than
                // null.
                val destinations = if (hasDestinations != 0) {
                    val destinationsSize = parcel.readInt()
                    val destinationsList = ArrayList<RouteSearchButtonData>(destinationsSize)
                    for (i in 0 until destinationsSize) {
                        destinationsList.add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                    }
                    destinationsList
                } else {
                    null
                }

                return TollroadDetailBottomSheetData(
                    searchResult = searchResult,
                    showSearchHereOnMapMove = showSearchHereOnMapMove,
                    mode = mode,
                    id = id,
                    routeSearchButtonData = routeSearchButtonData,
                    destinations = destinations
                )
            }

            // Parcelable.Creator requires this for arrays of this type; every entry starts as
            // null.
            override fun newArray(size: Int): Array<TollroadDetailBottomSheetData?> = arrayOfNulls(size)
        }
    }
}
