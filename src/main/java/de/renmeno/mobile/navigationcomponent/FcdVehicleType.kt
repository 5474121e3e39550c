package de.renmeno.mobile.navigationcomponent

/**
 * The type of vehicle
 */
enum class FcdVehicleType(internal val value: Int) {
    /**
     * Codes are saved in a Bundle and matched by value on restore, so keep them stable.
     */
    UNKNOWN(0),
    CAR(1),
    TRUCK(2)
}
