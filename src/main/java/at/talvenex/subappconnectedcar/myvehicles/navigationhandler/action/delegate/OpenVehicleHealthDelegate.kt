/*
 * Declares the single callback that OpenVehicleHealthAction invokes to show vehicle health.
 */
package at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate

interface OpenVehicleHealthDelegate {
    fun showVehicleHealth()
}
