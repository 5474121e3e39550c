/*
 * Callbacks a vehicle view sends to its owner for taps, long taps, focus loss and state changes.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.view.View

interface VehicleViewDelegate {
    fun onVehicleClick()
    fun onVehicleLongClick(): Boolean
    fun onHideFocusOfVehiclePosition(vehicleView: View)
    fun onVehicleStateUpdated()
}
