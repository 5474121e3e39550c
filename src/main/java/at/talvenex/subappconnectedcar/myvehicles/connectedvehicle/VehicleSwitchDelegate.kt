/*
 * Asks a host to show the vehicle switcher.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

interface VehicleSwitchDelegate {

    fun showVehicleSwitch(analyticsPrefix: String)
}
