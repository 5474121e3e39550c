/*
 * Holds the bottom sheet state for a travel-alert search result and implements Parcelable by hand.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so the two must always be changed together. Each nullable field is preceded
 * by an int flag, 0 for null and 1 for present. The destinations list also writes its size before
 * its elements.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class TravelAlertDetailBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData() {

    companion object {
        /**
         * This is the default for id, but id is always written explicitly, so a non-default id
         * survives a round trip.
         */
        const val ID = "travel-alert"

        @JvmField
        val CREATOR: Parcelable.Creator<TravelAlertDetailBottomSheetData> = Creator()
    }

    @Suppress("DEPRECATION")
    class Creator : Parcelable.Creator<TravelAlertDetailBottomSheetData> {
        override fun createFromParcel(parcel: Parcel): TravelAlertDetailBottomSheetData {
            return TravelAlertDetailBottomSheetData(
                PoiLocationData.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readParcelable(TravelAlertDetailBottomSheetData::class.java.classLoader)!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ArrayList<RouteSearchButtonData>().apply {
                    // This reads the count written by writeToParcel, then that many elements. For
                    // example, [a, b] was written as 1, 2, a, b. A count of 0 gives an empty list,
                    // which stays distinct from null.
                    repeat(parcel.readInt()) { add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)) }
                }
            )
        }
        override fun newArray(size: Int) = arrayOfNulls<TravelAlertDetailBottomSheetData>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchResult.writeToParcel(parcel, flags)
        parcel.writeInt(if (showSearchHereOnMapMove) 1 else 0)
        // mode is written with writeParcelable, so its class is recorded. The reader restores it
        // with this class's class loader, and the !! throws if it comes back null.
        parcel.writeParcelable(mode, flags)
        parcel.writeString(id)
        routeSearchButtonData.let {
            parcel.writeInt(if (it == null) 0 else 1)
            // When the value is null, nothing follows the 0 flag, which matches the reader
            // skipping the creator.
            it?.writeToParcel(parcel, flags)
        }
        destinations.let {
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
