/*
 * Holds one search result for a bottom sheet, with optional route-search button data, destinations
 * and selected categories. The class writes itself to a Parcel by hand. writeToParcel writes the
 * fields in constructor order, and Creator.createFromParcel passes them back positionally in that
 * same order, so any added or reordered field needs matching edits in both. Each nullable value is
 * preceded by an int presence flag, and each collection by its size. By default the sheet snaps
 * between COLLAPSED and FULL and starts COLLAPSED.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class SearchResultBottomSheetData(
    override val searchResult: LocationData,
    override val showSearchHereOnMapMove: Boolean,
    override val mode: SearchResultMode = SearchResultMode.Default,
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        setOf(
            SnappingPoint.COLLAPSED,
            SnappingPoint.FULL,
        ),
        SnappingPoint.COLLAPSED,
        true,
        setOf(SnappingPoint.FULL, SnappingPoint.COLLAPSED, SnappingPoint.HIDDEN),
        emptySet()
    ),
    override val routeSearchButtonData: RouteSearchButtonData? = null,
    override val destinations: List<RouteSearchButtonData>? = null,
    val selectedCategories: Set<PoiCategory> = emptySet()
) : ResultBottomSheetData(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(searchResult,  flags)
            // The boolean travels as an int, 1 for true and 0 for false; the reader treats any
            // non-zero value as true.
            writeInt(if (showSearchHereOnMapMove) 1 else 0)
            writeParcelable(mode, flags)
            writeString(id)
            configuration.writeToParcel(parcel, flags)

            if (routeSearchButtonData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The item is written without its class name, so the reader must call
                // RouteSearchButtonData's creator directly rather than readParcelable.
                routeSearchButtonData.writeToParcel(parcel, flags)
            }

            if (destinations == null) {
                writeInt(0)
            } else {
                // The layout is flag, size, then each item. Two destinations give 1, 2, item,
                // item; null gives only 0; an empty list gives 1, 0, so null and empty come back
                // as different values.
                writeInt(1)
                writeInt(destinations.size)
                destinations.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

            writeInt(selectedCategories.size)
            selectedCategories.forEach {
                writeString(it.name)
            }
        }
    }

    class Creator: Parcelable.Creator<SearchResultBottomSheetData> {
        override fun createFromParcel(parcel: Parcel): SearchResultBottomSheetData {
            return with(parcel) {
                SearchResultBottomSheetData(
                    readParcelable(SearchResultBottomSheetData::class.java.classLoader)!!,
                    (readInt() != 0),
                    readParcelable(SearchResultBottomSheetData::class.java.classLoader)!!,
                    readString()!!,
                    BottomSheetConfiguration.CREATOR.createFromParcel(parcel),
                    if(readInt() != 0) {
                        parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                    } else {
                        null
                    },
                    if(readInt() != 0) {
                        // The size is read first, then MutableList calls the creator once per
                        // index, taking the items in the order they were written.
                        MutableList(readInt()) {
                            parcelableCreator<RouteSearchButtonData>().createFromParcel(parcel)
                        }
                    } else {
                        null
                   },
                    readInt().let { count ->
                        LinkedHashSet<PoiCategory>(count).apply {
                            // valueOf throws if a stored name matches no PoiCategory constant.
                            repeat(count) { add(PoiCategory.valueOf(readString()!!)) }
                        }
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<SearchResultBottomSheetData?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultBottomSheetData> = Creator()
        const val ID = "search-result"
    }

}
