/*
 * Declares the single callback that OpenVehicleHealthDetailsAction invokes to show health details.
 */
package at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.delegate

interface OpenVehicleHealthDetailsDelegate {
    fun showVehicleHealthDetails()
}
