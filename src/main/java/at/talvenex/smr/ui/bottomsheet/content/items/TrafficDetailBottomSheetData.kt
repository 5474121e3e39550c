/*
 * Carries a result bottom sheet's data through an Android Parcel by writing each field by hand.
 * writeToParcel and CREATOR.createFromParcel form a pair: each value is read back in the same
 * order it was written, and a nullable field is guarded by a 0 or 1 int marker. Reordering or
 * adding a field in one method without the other shifts every later read.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

/**
 * Apart from the search result and the map-move flag, every field has a default, so the id is ID
 * unless a caller overrides it.
 */
data class TrafficDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This record is written without a marker because it can never be null. It must stay first
        // to match the read in CREATOR.
        searchResult.writeToParcel(parcel, flags)
        // The flag becomes 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        parcel.writeParcelable(mode, flags)
        parcel.writeString(id)
        if (routeSearchButtonData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            routeSearchButtonData.writeToParcel(parcel, flags)
        }
        // Null writes just 0. Otherwise the parcel gets 1, then the list size, then one record per
        // element.
        if (destinations == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(destinations.size)
            destinations.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        const val ID = "verkehrslage"

        @JvmField
        val CREATOR = object : Parcelable.Creator<TrafficDetailBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): TrafficDetailBottomSheetData {
                val searchResult = PoiLocationData.CREATOR.createFromParcel(parcel)
                // Each read consumes exactly what the matching write produced, in the same order.
                val showSearchHereOnMapMove = parcel.readInt() != 0
                // mode is read by class name via the class loader and then cast back to
                // SearchResultMode.
                val mode = parcel.readParcelable<Parcelable>(TrafficDetailBottomSheetData::class.java.classLoader) as ResultBottomSheetData.SearchResultMode
                val id = parcel.readString()!!

                val hasRouteSearchButtonData = parcel.readInt()
                // A marker of 0 yields null without reading further, which keeps the destination
                // marker at the right position.
                val routeSearchButtonData = if (hasRouteSearchButtonData == 0) {
                    null
                } else {
                    parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                }

                val hasDestinations = parcel.readInt()
                val destinations = if (hasDestinations != 0) {
                    // With three destinations the parcel holds 1, 3 and then three records, and
                    // this loop reads all three.
                    val destinationsSize = parcel.readInt()
                    val destinationsList = ArrayList<RouteSearchButtonData>(destinationsSize)
                    for (i in 0 until destinationsSize) {
                        destinationsList.add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                    }
                    destinationsList
                } else {
                    null
                }

                return TrafficDetailBottomSheetData(
                    searchResult = searchResult,
                    showSearchHereOnMapMove = showSearchHereOnMapMove,
                    mode = mode,
                    id = id,
                    routeSearchButtonData = routeSearchButtonData,
                    destinations = destinations
                )
            }

            // This fills the array half of the Parcelable.Creator contract with nulls.
            override fun newArray(size: Int): Array<TrafficDetailBottomSheetData?> = arrayOfNulls(size)
        }
    }
}
