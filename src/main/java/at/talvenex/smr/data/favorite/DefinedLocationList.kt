/*
 * Holds a named list of saved locations plus the actions allowed on it, and converts it to and
 * from the network FavoriteList model and Android parcels. fromFavoriteList and asNew both grant
 * RENAME and DELETE, while parceling keeps whatever set the instance holds. writeToParcel and
 * CREATOR must keep the same field order, because a Parcel is read back strictly in sequence.
 */
package at.talvenex.smr.data.favorite

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.net.api.FavoriteList
import kotlinx.parcelize.parcelableCreator

data class DefinedLocationList(
    val name: String,
    val id: String?,
    val note: String?,
    val locations: List<DefinedLocation>,
    val permissions: Set<DefinedLocationListPermission>,
) : Parcelable {

    fun toFavoriteList(): FavoriteList {
        return FavoriteList(
            id = id,
            name = name,
            note = note,
            favorites = locations.map { it.toFavorite() },
        )
    }

    companion object {
        /**
         * A missing network name becomes an empty string, since name is non-null here.
         */
        fun fromFavoriteList(favoriteList: FavoriteList) = DefinedLocationList(
            id = favoriteList.id,
            name = favoriteList.name.orEmpty(),
            note = favoriteList.note,
            locations = favoriteList.favorites.map { DefinedLocation.fromFavorite(it) },
            permissions = setOf(
                DefinedLocationListPermission.RENAME,
                DefinedLocationListPermission.DELETE
            )
        )

        /**
         * Builds an empty list with a null id, which toFavoriteList passes on unchanged.
         */
        fun asNew(
            title: String,
            note: String? = null,
        ) = DefinedLocationList(
            id = null,
            name = title,
            note = note,
            locations = emptyList(),
            permissions = setOf(
                DefinedLocationListPermission.RENAME,
                DefinedLocationListPermission.DELETE
            ),
        )

        @JvmField
        val CREATOR: Parcelable.Creator<DefinedLocationList> = object : Parcelable.Creator<DefinedLocationList> {
            override fun createFromParcel(parcel: Parcel) = DefinedLocationList(
                name = requireNotNull(parcel.readString()),
                id = parcel.readString(),
                note = parcel.readString(),
                locations = mutableListOf<DefinedLocation>().apply {
                    // Reads the count written by writeToParcel, then that many locations via the
                    // DefinedLocation creator; no type marker is stored, so this creator must
                    // match how each location wrote itself.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<DefinedLocation>().createFromParcel(parcel))
                    }
                },
                permissions = mutableSetOf<DefinedLocationListPermission>().apply {
                    val permissionsCount = parcel.readInt()

                    repeat(permissionsCount) {
                        // valueOf throws on a name that is not a constant, so renaming a constant
                        // breaks reading parcels written with the old name.
                        add(DefinedLocationListPermission.valueOf(requireNotNull(parcel.readString())))
                    }
                }
            )

            override fun newArray(size: Int): Array<DefinedLocationList?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order is name, id, note, location count and items, permission count and names; for
        // example, two locations with both permissions give name, id, note, 2, loc, loc, 2,
        // "RENAME", "DELETE".
        parcel.writeString(name)
        parcel.writeString(id)
        parcel.writeString(note)
        parcel.writeInt(locations.size)
        locations.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(permissions.size)
        permissions.forEach { parcel.writeString(it.name) }
    }
}
