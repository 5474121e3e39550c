/*
 * Carries an optional list of route search buttons for a search sheet that snaps only to full
 * screen, together with its id and configuration, and parcels them by hand. Unlike the along-route
 * sheet, this one puts destinations first in the parcel, followed by the id and the configuration.
 * CREATOR must read in exactly the order writeToParcel writes.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class SearchBottomSheetData(
    val destinations: List<RouteSearchButtonData>? = null,
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        supportedSnappingPoints = setOf(
            SnappingPoint.FULL
        ),
        fitToContents = false,
    )
) : BottomSheetData() {

    companion object {
        const val ID = "search"

        @JvmField
        val CREATOR: Parcelable.Creator<SearchBottomSheetData> =
            object : Parcelable.Creator<SearchBottomSheetData> {
                override fun createFromParcel(parcel: Parcel): SearchBottomSheetData {
                    // Named arguments are evaluated in the order written here, not in declaration
                    // order, so this argument list fixes the read sequence and must mirror
                    // writeToParcel.
                    return SearchBottomSheetData(
                        destinations = if (parcel.readInt() == 0) null
                        else (0..<parcel.readInt()).map {
                            parcelableCreator<RouteSearchButtonData>().createFromParcel(
                                parcel
                            )
                        },
                        id = parcel.readString()!!,
                        configuration = BottomSheetConfiguration.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<SearchBottomSheetData?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag keeps null and an empty list distinct: null writes only 0, while an empty list
        // writes 1 and then 0.
        if (destinations == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(destinations.size)
            destinations.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(id)
        configuration.writeToParcel(dest, flags)
    }
}
