/*
 * Describes which snapping points a bottom sheet supports, where it starts, whether it fits its
 * contents, on which points the map adapts, and which UI elements are shown. It also carries these
 * values through a Parcel. writeToParcel and createFromParcel must keep the same field order, with
 * each set written as a count followed by its enum names.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

import android.os.Parcel
import android.os.Parcelable

data class BottomSheetConfiguration(
    val supportedSnappingPoints: Set<SnappingPoint>,
    val defaultSnappingPoint: SnappingPoint = supportedSnappingPoints.first(),
    val fitToContents: Boolean,
    val adaptMapOnSnappingPoints: Set<SnappingPoint> = emptySet(),
    val uiElements: Set<UiElement> = emptySet()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(supportedSnappingPoints.size)
        supportedSnappingPoints.forEach { parcel.writeString(it.name) }
        parcel.writeString(defaultSnappingPoint.name)
        parcel.writeInt(if (fitToContents) 1 else 0)
        parcel.writeInt(adaptMapOnSnappingPoints.size)
        adaptMapOnSnappingPoints.forEach { parcel.writeString(it.name) }
        parcel.writeInt(uiElements.size)
        uiElements.forEach { parcel.writeString(it.name) }
    }

    companion object CREATOR : Parcelable.Creator<BottomSheetConfiguration> {
        override fun createFromParcel(parcel: Parcel): BottomSheetConfiguration {
            return BottomSheetConfiguration(
                (1..parcel.readInt()).map { SnappingPoint.valueOf(parcel.readString()!!) }.toSet(),
                SnappingPoint.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                (1..parcel.readInt()).map { SnappingPoint.valueOf(parcel.readString()!!) }.toSet(),
                (1..parcel.readInt()).map { UiElement.valueOf(parcel.readString()!!) }.toSet())
        }

        override fun newArray(size: Int): Array<out BottomSheetConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
