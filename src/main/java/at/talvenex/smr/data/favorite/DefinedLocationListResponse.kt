/*
 * Bundles all defined location lists with the available favorite types into one Parcelable result,
 * so both can be passed together. Each collection is written as a count followed by its items, and
 * CREATOR reads them back in that same order by handing each item to that type's own creator.
 */
package at.talvenex.smr.data.favorite

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.api.FavoriteType

data class DefinedLocationListResponse(
    val definedLocationList: List<DefinedLocationList>,
    val favoriteTypes: List<FavoriteType>
) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DefinedLocationListResponse> = object : Parcelable.Creator<DefinedLocationListResponse> {
                override fun createFromParcel(parcel: Parcel) = DefinedLocationListResponse(
                    definedLocationList = mutableListOf<DefinedLocationList>().apply {
                        // The list count and lists come first, then the favorite types; swapping
                        // either block here or in writeToParcel would misread every item after it.
                        repeat(parcel.readInt()) {
                            add(DefinedLocationList.CREATOR.createFromParcel(parcel))
                        }
                    },
                    favoriteTypes = mutableListOf<FavoriteType>().apply {
                        repeat(parcel.readInt()) {
                            add(FavoriteType.CREATOR.createFromParcel(parcel))
                        }
                    }
                )

                override fun newArray(size: Int): Array<DefinedLocationListResponse?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(definedLocationList.size)
            definedLocationList.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeInt(favoriteTypes.size)
            favoriteTypes.forEach { it.writeToParcel(parcel, flags) }
        }

}
