/*
 * Holds the state of the main bottom sheet: its id, its snapping configuration and an optional,
 * mutable deeplink. writeToParcel writes them in the order id, configuration, deeplink, and
 * CREATOR reads them back in that same order.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement

/**
 * The default configuration allows COLLAPSED, HALF and FULL, with HALF as the starting point. The
 * further sets of snapping points and UiElement.ROUTE_BUTTON are handed to
 * BottomSheetConfiguration as they are.
 */
data class MainBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        setOf(SnappingPoint.COLLAPSED, SnappingPoint.HALF, SnappingPoint.FULL),
        SnappingPoint.HALF,
        false,
        setOf(SnappingPoint.HALF, SnappingPoint.COLLAPSED, SnappingPoint.HIDDEN),
        setOf(UiElement.ROUTE_BUTTON)
    ),
    var deeplink: String? = null
) : BottomSheetData(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        configuration.writeToParcel(parcel, flags)
        // writeString accepts null, so a missing deeplink needs no presence flag, unlike the
        // nullable fields in the other sheet data classes here.
        parcel.writeString(deeplink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val ID = "poi"

        @JvmField
        val CREATOR: Parcelable.Creator<MainBottomSheetData> = object : Parcelable.Creator<MainBottomSheetData> {
            override fun createFromParcel(parcel: Parcel): MainBottomSheetData {
                return MainBottomSheetData(
                    parcel.readString()!!,
                    BottomSheetConfiguration.CREATOR.createFromParcel(parcel),
                    deeplink = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MainBottomSheetData?> {
                return arrayOfNulls(size)
            }

        }
    }
}
