/*
 * Lists the selectable travel modes, each with drawable and string resource ids, and derives fixed
 * per-mode facts from the constant: its settings group, its supported features and the tracking
 * and web parameters it sends. Moshi maps each constant to the JSON name in its @Json annotation.
 * Parcel transport stores the Kotlin constant name and restores it with valueOf, so the JSON names
 * and Kotlin names are independent. Most derived properties end in an else branch, so a new
 * constant silently gets their default; routeOption has no else and must be extended by hand.
 */
package at.talvenex.smr.data.transportation

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.data.options.SettingOptionItem
import com.squareup.moshi.Json

/**
 * Several constants share drawableRes, for example SHARING, BIKE_SHARING, CARRIAGE_OF_BIKE and
 * CAR_TRAIN all use the car icon; savedRouteDrawableRes is the separate icon for a saved route.
 */
enum class TransportationMode(
    val drawableRes: Int,
    val nameRes: Int,
    val savedRouteDrawableRes: Int
) : Parcelable {
    @Json(name = "CAR")
    CAR(
        R.drawable.ic_transportation_mode_car_black_primary,
        R.string.settings_general_transport_car,
        R.drawable.ic_saved_route_car
    ),
    @Json(name = "PUBLIC")
    PUBLIC_TRANSPORT(
        R.drawable.ic_transportation_mode_train_black_primary,
        R.string.settings_general_transport_public,
        R.drawable.ic_saved_route_train
    ),
    @Json(name = "FOOT")
    PEDESTRIAN(
        R.drawable.ic_transportation_mode_pedestrian_black_primary,
        R.string.settings_general_transport_walk,
        R.drawable.ic_saved_route_walk
    ),
    @Json(name = "BIKE")
    BICYCLE(
        R.drawable.ic_transportation_mode_bicycle_black_primary,
        R.string.settings_general_transport_bike,
        R.drawable.ic_saved_route_bike
    ),
    @Json(name = "MOTORCYCLE")
    MOTORCYCLE(
        R.drawable.ic_transportation_mode_motorcycle,
        R.string.settings_general_transport_motorcycle,
        R.drawable.ic_saved_route_motobike
    ),
    @Json(name = "PARK_AND_RIDE")
    PARK_N_RIDE(
        R.drawable.ic_transportation_mode_park_and_ride,
        R.string.settings_general_transport_parkAndRide,
        R.drawable.ic_saved_route_park_ride
    ),
    @Json(name = "BIKE_AND_RIDE")
    BIKE_N_RIDE(
        R.drawable.ic_transportation_mode_bike_and_ride,
        R.string.settings_general_transport_bikeAndRide,
        R.drawable.ic_saved_route_bike_ride
    ),
    @Json(name = "CAMPER")
    CAMPER(
        R.drawable.ic_transportation_mode_camper,
        R.string.settings_general_transport_camper,
        R.drawable.ic_saved_route_camper
    ),
    @Json(name = "TRAILER")
    TRAILER(
        R.drawable.ic_transportation_mode_trailer,
        R.string.settings_general_transport_trailer,
        R.drawable.ic_saved_route_trailer
    ),
    @Json(name = "SHARING")
    SHARING(
        R.drawable.ic_transportation_mode_car_black_primary,
        R.string.settings_general_transport_sharing,
        R.drawable.ic_saved_route_car_sharing
    ),
    @Json(name = "BIKE_SHARING")
    BIKE_SHARING(
        R.drawable.ic_transportation_mode_car_black_primary,
        R.string.settings_general_transport_bikeSharing,
        R.drawable.ic_saved_route_bike_sharing
    ),
    @Json(name = "CARRIAGE_OF_BIKE")
    CARRIAGE_OF_BIKE(
        R.drawable.ic_transportation_mode_car_black_primary,
        R.string.settings_general_transport_bikeAndRide,
        R.drawable.ic_saved_route_bike_sharing
    ),
    @Json(name = "CAR_TRAIN")
    CAR_TRAIN(
        R.drawable.ic_transportation_mode_car_black_primary,
    R.string.settings_general_transport_carTrain,
        R.drawable.ic_saved_route_car_train
    ),

    COMPARISON(
        R.drawable.ic_transportation_mode_comparison_black_primary,
        R.string.settings_general_transport_comparison,
        R.drawable.ic_saved_route_car
    );

    /**
     * This when has no else branch, so adding a constant breaks compilation until the constant is
     * placed here; eight modes, for example SHARING, map to the GENERAL option group.
     */
    val routeOption: SettingOptionItem
        get() = when (this) {
            COMPARISON, BIKE_N_RIDE, PARK_N_RIDE, SHARING, PEDESTRIAN, BIKE_SHARING, CAR_TRAIN,
            CARRIAGE_OF_BIKE -> SettingOptionItem.GENERAL
            CAR -> SettingOptionItem.CAR
            CAMPER -> SettingOptionItem.CAMPER
            TRAILER -> SettingOptionItem.TRAILER
            BICYCLE -> SettingOptionItem.BIKE
            PUBLIC_TRANSPORT -> SettingOptionItem.PUBLIC
            MOTORCYCLE -> SettingOptionItem.MOTORCYCLE
        }

    /**
     * Only the four listed modes return true; every other constant, including any added later,
     * gets false.
     */
    val supportsTrafficAlert: Boolean
        get() = when (this) {
            TRAILER, CAMPER, PUBLIC_TRANSPORT, CAR -> true
            else -> false
        }

    val supportsReconstructionContext: Boolean
        get() = when (this) {
            PUBLIC_TRANSPORT -> true
            else -> false
        }

    val supportsIntermediateStops: Boolean
        get() = when (this) {
            CAR, PEDESTRIAN, BICYCLE, CAMPER, TRAILER, MOTORCYCLE -> true
            else -> false
        }

    /**
     * Works the other way round from the other flags: the listed modes return false, and every
     * other constant, including new ones, returns true.
     */
    val supportsMultipleRoutesOnMap: Boolean
        get() = when (this) {
            PUBLIC_TRANSPORT, BIKE_N_RIDE, PARK_N_RIDE, COMPARISON -> false
            else -> true
        }

    /**
     * Null for modes without a tracking label, such as CAMPER, TRAILER, the sharing modes and
     * COMPARISON, so callers must handle null.
     */
    val trackingType: String?
        get() = when (this) {
            CAR -> "car"
            PUBLIC_TRANSPORT -> "public_transport"
            PEDESTRIAN -> "walk"
            BICYCLE -> "bike"
            MOTORCYCLE -> "motorcycle"
            PARK_N_RIDE -> "park_and_ride"
            BIKE_N_RIDE -> "bike_and_ride"
            else -> null
        }

    /**
     * CAMPER and TRAILER have a value here even though their trackingType is null. SHARING,
     * BIKE_SHARING, CARRIAGE_OF_BIKE, CAR_TRAIN and COMPARISON yield null.
     */
    val webUrlParameter: String?
        get() = when (this) {
            CAR -> "auto"
            PUBLIC_TRANSPORT -> "oeffentlicher-verkehr"
            BICYCLE -> "fahrrad"
            CAMPER -> "wohnmobil"
            TRAILER -> "gespann"
            MOTORCYCLE -> "motorrad"
            BIKE_N_RIDE -> "bike-ride"
            PARK_N_RIDE -> "park-ride"
            PEDESTRIAN -> "fussgaenger"
            else -> null
        }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TransportationMode> {
            override fun createFromParcel(parcel: Parcel): TransportationMode {
                // Reverses writeToParcel. The stored name must match a constant exactly, or
                // valueOf throws IllegalArgumentException; a null string fails at the !! with a
                // NullPointerException.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TransportationMode?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only the constant name, not the resource ids, so renaming a constant changes what
        // is written and what can be read back.
        parcel.writeString(name)
    }
}
