/*
 * Pairs a favorite type with an on/off flag and parcels it as the type's own payload followed by
 * an int.
 */
package at.talvenex.smr.data.favorite

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.api.FavoriteType

data class FavoriteCategory(
    val favoriteType: FavoriteType,
    val enabled: Boolean,
) : Parcelable {

    companion object {
        fun fromFavoriteType(favoriteType: FavoriteType, enabled: Boolean) = FavoriteCategory(
            favoriteType = favoriteType,
            enabled = enabled,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteCategory> = object : Parcelable.Creator<FavoriteCategory> {
            override fun createFromParcel(parcel: Parcel) = FavoriteCategory(
                favoriteType = FavoriteType.CREATOR.createFromParcel(parcel),
                enabled = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<FavoriteCategory?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        favoriteType.writeToParcel(parcel, flags)
        parcel.writeInt(if (enabled) 1 else 0)
    }
}
