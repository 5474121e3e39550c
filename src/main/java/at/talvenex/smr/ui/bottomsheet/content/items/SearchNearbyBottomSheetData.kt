/*
 * Holds the state of the nearby-search bottom sheet: a location and the chosen POI categories. The
 * class writes itself to an Android Parcel by hand. writeToParcel and Creator.createFromParcel
 * must use the same field order: id, configuration, location, the category count, then each
 * category name.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

data class SearchNearbyBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        setOf(
            SnappingPoint.COLLAPSED,
            SnappingPoint.HALF,
            SnappingPoint.FULL
        ),
        SnappingPoint.HALF,
        false,
        setOf(SnappingPoint.HALF, SnappingPoint.COLLAPSED, SnappingPoint.HIDDEN),
        setOf(UiElement.SEARCH_HERE_BUTTON)
    ),
    val location: LocationData,
    val selectedCategories: Set<PoiCategory> = emptySet()
) : BottomSheetData(), Parcelable {

    /**
     * Categories are stored as a count followed by their enum names, so two selected categories
     * add the int 2 and then two strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            configuration.writeToParcel(parcel, flags)
            writeParcelable(location,  flags)
            writeInt(selectedCategories.size)
            selectedCategories.forEach {
                writeString(it.name)
            }
        }
    }

    class Creator: Parcelable.Creator<SearchNearbyBottomSheetData> {
        override fun createFromParcel(parcel: Parcel): SearchNearbyBottomSheetData {
            return with(parcel) {
                // The arguments are positional, so they must follow the write order above; the !!
                // calls throw if the id or location comes back null.
                SearchNearbyBottomSheetData(
                    readString()!!,
                    BottomSheetConfiguration.CREATOR.createFromParcel(parcel),
                    readParcelable(SearchNearbyBottomSheetData::class.java.classLoader)!!,
                    readInt().let { count ->
                        LinkedHashSet<PoiCategory>(count).apply {
                            // valueOf throws if a stored name matches no PoiCategory constant, and
                            // the LinkedHashSet keeps the categories in the order they were
                            // written.
                            repeat(count) { add(PoiCategory.valueOf(readString()!!)) }
                        }
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<SearchNearbyBottomSheetData?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchNearbyBottomSheetData> = Creator()
        const val ID = "search-nearby"
    }

}
