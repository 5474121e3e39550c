/*
 * Describes a settings bottom sheet whose default configuration allows only the collapsed snapping
 * point and adapts the map at none. Only the id and the configuration are parceled. writeToParcel
 * writes the id and then the configuration, and CREATOR reads them back in that order, so the two
 * must stay in step when a field is added.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint

data class SearchAlongRouteSettingsBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        supportedSnappingPoints = setOf(SnappingPoint.COLLAPSED),
        defaultSnappingPoint = SnappingPoint.COLLAPSED,
        fitToContents = false,
        adaptMapOnSnappingPoints = emptySet(),
        emptySet()
    )
) : BottomSheetData() {

    companion object {
        const val ID = "search-along-route_settings"

        @JvmField
        val CREATOR: Parcelable.Creator<SearchAlongRouteSettingsBottomSheetData> =
            object : Parcelable.Creator<SearchAlongRouteSettingsBottomSheetData> {
                // If the id was written as null, the !! throws here instead of falling back to the
                // default ID.
                override fun createFromParcel(parcel: Parcel): SearchAlongRouteSettingsBottomSheetData {
                    return SearchAlongRouteSettingsBottomSheetData(
                        id = parcel.readString()!!,
                        configuration = BottomSheetConfiguration.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<SearchAlongRouteSettingsBottomSheetData?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        configuration.writeToParcel(dest, flags)
    }
}
