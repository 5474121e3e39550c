/*
 * Holds the data for a search result sheet about one public transport stop and writes it to an
 * Android Parcel by hand, then rebuilds it field by field. The order is search result, the
 * map-move flag, mode, id, the optional route search button data, then the optional destination
 * list. createFromParcel reads in exactly that order, so both sides must change together. Each
 * nullable field carries its own presence int, so a null value and an empty list survive the round
 * trip as distinct values.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class PublicTransportStopBottomSheetData(
    override val searchResult: PoiLocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
    override val id: String = ID,
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null
) : ResultBottomSheetData() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            searchResult.writeToParcel(parcel, flags)
            // Parcel has no boolean writer here, so the flag is stored as 1 or 0. The reader
            // treats any nonzero value as true.
            writeInt(if (showSearchHereOnMapMove) 1 else 0)
            // writeParcelable also records the concrete class name, which is why the reader
            // supplies a class loader to rebuild mode.
            writeParcelable(mode, flags)
            writeString(id)
            // Only 1 or 0 is written, followed by the item only when it is present, so the reader
            // knows whether to call the creator.
            routeSearchButtonData?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: run {
                writeInt(0)
            }
            // For three destinations this writes 1, 3, then the three items. A null list writes
            // only 0.
            destinations?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { item ->
                    item.writeToParcel(parcel, flags)
                }
            } ?: run {
                writeInt(0)
            }
        }
    }

    companion object {
        const val ID = "haltestellen"

        @JvmField
        val CREATOR = object : Parcelable.Creator<PublicTransportStopBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): PublicTransportStopBottomSheetData =
                with(parcel) {
                    PublicTransportStopBottomSheetData(
                        searchResult = PoiLocationData.CREATOR.createFromParcel(parcel),
                        showSearchHereOnMapMove = readInt() != 0,
                        mode = readParcelable(PublicTransportStopBottomSheetData::class.java.classLoader)!!,
                        id = readString()!!,
                        routeSearchButtonData = if (readInt() != 0) {
                            parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                        } else null,
                        destinations = if (readInt() != 0) {
                            // This read comes right after the presence flag, so it must match the
                            // size writeToParcel stored before the items.
                            val destinationsSize = readInt()
                            val destinations: MutableList<RouteSearchButtonData> =
                                ArrayList(destinationsSize)

                            repeat(destinationsSize) {
                                destinations.add(parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel))
                            }
                            destinations
                        } else null
                    )
                }

            override fun newArray(size: Int): Array<PublicTransportStopBottomSheetData?> =
                arrayOfNulls(size)
        }
    }
}
