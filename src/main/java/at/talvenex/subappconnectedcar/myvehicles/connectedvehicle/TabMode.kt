/*
 * Integer codes that identify the connected-car tabs, with -1 meaning no tab.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

class TabMode {

    @Retention(AnnotationRetention.SOURCE)
    annotation class ConnectedCar

    companion object {
        const val NONE = -1
        const val TRIPS_MODE = 0
        const val STATISTICS_MODE = 1
        const val VEHICLE_HEALTH_MODE = 2
        const val SETTINGS_MODE = 3
    }
}
