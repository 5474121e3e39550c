/*
 * Enumerates the kinds of sight, with each constant bound by Moshi's @Json to its exact JSON
 * string. Every constant maps to a list icon, a map-pin icon, a label string resource and a
 * tracking string. Each mapping is a when with no else branch, so adding a constant fails to
 * compile until every mapping covers it. Parceling stores only the constant's name, so renaming a
 * constant breaks reading parcels written before the rename.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.net.api.PoiItemCategory
import com.squareup.moshi.Json

enum class SightCategory : PoiItemCategory {
    @Json(name = "AIRPORT")
    AIRPORT,
    @Json(name = "BUILDING")
    BUILDING,
    @Json(name = "ENTERTAINMENT")
    ENTERTAINMENT,
    @Json(name = "MUSEUM")
    MUSEUM,
    @Json(name = "NATURE")
    NATURE,
    @Json(name = "RESTAURANT")
    RESTAURANT,
    @Json(name = "TRAIN_STATION")
    TRAIN_STATION,
    @Json(name = "TOURIST_INFORMATION")
    TOURIST_INFORMATION;

    /**
     * Returns R.drawable IDs as Ints. Each pin variant below has the same stem with a _pin suffix.
     */
    override val icon get() = when (this) {
        AIRPORT -> R.drawable.ic_sight_airport
        BUILDING -> R.drawable.ic_sight_building
        ENTERTAINMENT -> R.drawable.ic_sight_entertainment
        MUSEUM -> R.drawable.ic_sight_museum
        NATURE -> R.drawable.ic_sight_nature
        RESTAURANT -> R.drawable.ic_sight_restaurant
        TRAIN_STATION -> R.drawable.ic_sight_train_station
        TOURIST_INFORMATION -> R.drawable.ic_sight_tourist_info
    }

    override val pinIcon get() = when (this) {
        AIRPORT -> R.drawable.ic_sight_airport_pin
        BUILDING -> R.drawable.ic_sight_building_pin
        ENTERTAINMENT -> R.drawable.ic_sight_entertainment_pin
        MUSEUM -> R.drawable.ic_sight_museum_pin
        NATURE -> R.drawable.ic_sight_nature_pin
        RESTAURANT -> R.drawable.ic_sight_restaurant_pin
        TRAIN_STATION -> R.drawable.ic_sight_train_station_pin
        TOURIST_INFORMATION -> R.drawable.ic_sight_tourist_info_pin
    }

    /**
     * Returns R.string IDs. The resource names for the last two constants use camel case, unlike
     * the underscores in the constant names.
     */
    override val label get() = when (this) {
        AIRPORT -> R.string.sight_type_airport
        BUILDING -> R.string.sight_type_building
        ENTERTAINMENT -> R.string.sight_type_entertainment
        MUSEUM -> R.string.sight_type_museum
        NATURE -> R.string.sight_type_nature
        RESTAURANT -> R.string.sight_type_restaurant
        TRAIN_STATION -> R.string.sight_type_trainStation
        TOURIST_INFORMATION -> R.string.sight_type_touristInformation
    }

    /**
     * Mostly the lower-case constant name, but RESTAURANT reports "food", so this value cannot
     * simply be derived from name.
     */
    fun getTrackingType() = when (this) {
        AIRPORT -> "airport"
        BUILDING -> "building"
        ENTERTAINMENT -> "entertainment"
        MUSEUM -> "museum"
        NATURE -> "nature"
        RESTAURANT -> "food"
        TRAIN_STATION -> "train_station"
        TOURIST_INFORMATION -> "tourist_information"
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name string is written, and the reader turns it back into a constant with
        // valueOf.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SightCategory> {
        /**
         * valueOf throws IllegalArgumentException for a name this enum does not contain, and the
         * !! throws if the string slot was null.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<SightCategory>(size)
    }
}
