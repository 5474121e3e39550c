/*
 * Contract for checking whether location can be used and for asking for permission or for turning
 * location on, reporting through a callback.
 */
package at.talvenex.smr.util.permissions

import androidx.fragment.app.FragmentActivity

interface LocationPermissionManager {

    fun isLocationPermissionReady(): Boolean
    fun requestLocationPermission(
        activity: FragmentActivity,
        callback: (result: LocationPermissionResult) -> Unit,
    )

    fun requestLocationEnabled(
        activity: FragmentActivity,
        callback: (result: LocationPermissionResult) -> Unit,
    )
}
