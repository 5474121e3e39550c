/*
 * Wraps an optional underlying FCD controller, keeping the enabled flag and vehicle type locally
 * and pushing them to the wrapped controller on every change. Assigning the wrapped controller
 * later copies the current local values onto it. Restoring from a Bundle only fills values not
 * already assigned through the setters, so explicit assignments win over saved state.
 */
package de.renmeno.mobile.navigationcomponent

import android.os.Bundle

class FcdController {
    internal var fcdController: com.mapbox.services.android.navigation.v5.navigation.FcdController? = null
        set(value) {
            field = value
            value?.let {
                value.enabled = enabled
                value.vehicleType = vehicleType.value
            }
        }

    private var enabledSet = false
    var enabled = false
        set(value) {
            field = value
            fcdController?.enabled = value
            enabledSet = true
        }

    private var vehicleTypeSet = false
    var vehicleType: FcdVehicleType = FcdVehicleType.UNKNOWN
        set(value) {
            field = value
            fcdController?.vehicleType = value.value
            vehicleTypeSet = true
        }

    internal fun saveInstanceState(bundle: Bundle) {
        bundle.putBoolean("fcdEnabled", enabled)
        bundle.putInt("fcdVehicleType", vehicleType.value)
    }

    internal fun restoreInstanceState(bundle: Bundle) {
        if (!enabledSet) {
            enabled = bundle.getBoolean("fcdEnabled")
        }
        if (!vehicleTypeSet) {
            // A missing key reads as 0, which matches UNKNOWN; an unmatched number makes first
            // throw NoSuchElementException.
            vehicleType = FcdVehicleType.values().first { it.value == bundle.getInt("fcdVehicleType") }
        }
    }
}
