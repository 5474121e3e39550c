/*
 * Shared compile-time constants: plain string literals, two waypoint caps (7 when not logged in,
 * 100 otherwise), a request caller label, a deeplink scheme, and default fuel consumption and
 * price values.
 */
package at.talvenex.smr.util

object Constants {

    const val EMPTY_STRING = ""
    const val COLON_STRING = ":"

    const val MAX_WAYPOINTS_NOT_LOGGED_IN = 7
    const val MAX_WAYPOINTS = 100

    const val AUSTRIA_STRING = "Österreich"

    const val REQUEST_CALLER: String = "android app"


    const val DEEPLINK_SCHEME = "talvenex"

    //Defaults
    const val FUEL_COSTS_CONSUMPTION_CAR: Double = 7.0
    const val FUEL_COSTS_CONSUMPTION_TRAILER: Double = 9.5
    const val FUEL_COSTS_CONSUMPTION_CAMPER: Double = 9.5
    const val FUEL_COSTS_CONSUMPTION_MOTORCYCLE: Double = 4.5

    const val FUEL_COSTS_PRICE: Double = 1.6

}
