/*
 * Lists the vehicle kinds, whose JSON names equal the constant names, and ties each one to a
 * string resource for its label.
 */
package at.talvenex.smr.net.api

import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * title is a string resource id, not display text, so it must be resolved through Resources or a
 * Context before it is shown.
 */
enum class VehicleType(@StringRes val title: Int) {
    @Json(name = "CAR") CAR(R.string.vehicle_type_car),
    @Json(name = "ELECTRIC_CAR") ELECTRIC_CAR(R.string.vehicle_type_electricCar),
    @Json(name = "TRUCK") TRUCK(R.string.vehicle_type_truck),
    @Json(name = "MOTORCYCLE") MOTORCYCLE(R.string.vehicle_type_motorcycle),
    @Json(name = "ELECTRIC_MOTORCYCLE") ELECTRIC_MOTORCYCLE(R.string.vehicle_type_electricMotorcycle),
    @Json(name = "BUS") BUS(R.string.vehicle_type_bus),
    @Json(name = "CAMPER") CAMPER(R.string.vehicle_type_camper),
    @Json(name = "TRAILER") TRAILER(R.string.vehicle_type_trailer),
    @Json(name = "BIKE") BIKE(R.string.vehicle_type_bike),
    @Json(name = "ELECTRIC_BIKE") ELECTRIC_BIKE(R.string.vehicle_type_electricBike),
}
