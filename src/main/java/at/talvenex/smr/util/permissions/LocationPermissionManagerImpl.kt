/*
 * Walks the user through what location use needs: a fine or coarse runtime permission, then the
 * device location setting. requestLocationPermission picks a path from the current grant, whether
 * permission was asked before, and whether a rationale applies. requestPermission and
 * requestPermissionFromSetting ask for permission and may lead on to requestLocationEnabled, which
 * queries the Play services settings client and can show its resolution dialog. Permission checks
 * go through the handler returned by Smr; when it is null every such check reads as false.
 * Outcomes reach the caller as LocationPermissionResult values, mostly from asynchronous
 * callbacks.
 */
package at.talvenex.smr.util.permissions

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import at.talvenex.smr.R
import at.talvenex.smr.Smr
import at.talvenex.smr.util.extensions.isCompatLocationEnabled
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes

class LocationPermissionManagerImpl(
    private val context: Context,
    private val permissionManager: PermissionManager,
) : LocationPermissionManager {

    /**
     * Fetched from Smr on every access, so each check uses whichever handler is registered at that
     * moment.
     */
    private val permissionHandler: PermissionHandler?
        get() = Smr.getPermissionHandler()

    override fun isLocationPermissionReady(): Boolean =
        isLocationPermissionGiven() && isLocationEnabled()

    /**
     * Either permission is enough: holding only COARSE still counts as given.
     */
    private fun isLocationPermissionGiven(): Boolean =
        permissionHandler?.hasPermission(FINE_PERMISSION) == true ||
                permissionHandler?.hasPermission(COARSE_PERMISSION) == true

    private val requestedLocationPermissionBefore: Boolean
        get() = permissionHandler?.requestedPermissionBefore(FINE_PERMISSION) == true ||
                permissionHandler?.requestedPermissionBefore(COARSE_PERMISSION) == true

    private fun isLocationEnabled(): Boolean = context.isCompatLocationEnabled()

    /**
     * The platform reports false here both before the first request and after the user blocked
     * further prompts, which is why it is paired with requestedLocationPermissionBefore below.
     */
    private val shouldShowRationale: Boolean
        get() = permissionHandler?.shouldShowRequestPermissionRationale(FINE_PERMISSION) == true ||
                permissionHandler?.shouldShowRequestPermissionRationale(COARSE_PERMISSION) == true

    /**
     * Checks if location permission and setting is given
     * - if permission is not given and location is not enabled:
     *      -> request permission
     *      -> (after permission was given) request location menu
     * - if permission is given and location is not enabled:
     *      -> request location menu
     * - if permission is given and location is enabled:
     *      -> return success callback
     * - if permission is not given, was requested before and no rationale should be shown:
     *      -> redirect to app setting
     */
    override fun requestLocationPermission(
        activity: FragmentActivity,
        callback: (result: LocationPermissionResult) -> Unit,
    ) {
        if (isLocationPermissionGiven() && isLocationEnabled())
            callback(LocationPermissionResult.PERMISSION_GRANTED)
        else if (isLocationPermissionGiven() && !isLocationEnabled())
            requestLocationEnabled(activity, callback)
        else {
            // Neither permission held: asked before with no rationale is treated as prompts being
            // blocked, so the user is sent towards app settings.
            when (requestedLocationPermissionBefore) {
                true -> when (shouldShowRationale) {
                    true -> requestPermission(activity, callback)
                    false -> requestPermissionFromSetting(activity, callback)
                }
                false -> {
                    requestPermission(activity, callback)
                }
            }
        }
    }

    private fun requestPermissionFromSetting(
        activity: FragmentActivity,
        callback: (result: LocationPermissionResult) -> Unit,
    ) {
        // OK hands both permissions to the handler, which sends any that were asked before without
        // rationale to its settings flow; Cancel only dismisses the dialog, and the callback is
        // not invoked.
        AlertDialog.Builder(activity)
            .setTitle(context.getString(R.string.error_locationPermissions_disabled_title))
            .setMessage(context.getString(R.string.error_locationPermissions_disabled_message))
            .setPositiveButton(R.string.button_ok) { _, _ ->
                permissionHandler?.requestPermissions(
                    PermissionRequest(
                        setOf(FINE_PERMISSION, COARSE_PERMISSION)
                    ) {
                        // Only the first result decides. The handler lists freshly prompted
                        // results first, then those from settings, then already granted ones, so
                        // the order of that list determines which permission is checked.
                        when (it[0].state) {
                            PermissionState.GRANTED -> when (isLocationEnabled()) {
                                true -> callback(LocationPermissionResult.PERMISSION_GRANTED)
                                // Unlike requestPermission, a grant here with location off is
                                // reported as is instead of chaining into requestLocationEnabled.
                                false -> callback(LocationPermissionResult.PERMISSION_GRANTED_LOCATION_DISABLED)
                            }
                            else -> callback(LocationPermissionResult.PERMISSION_DENIED_NO_MORE_REQUESTS)
                        }
                    })
            }
            .setNegativeButton(R.string.button_cancel, null)
            .show()
    }

    private fun requestPermission(
        activity: FragmentActivity,
        callback: (result: LocationPermissionResult) -> Unit,
    ) {
        permissionManager.requestPermissions(
            setOf(FINE_PERMISSION, COARSE_PERMISSION)
        ) {
            // As above, only the first result in the returned list decides the outcome.
            when (it[0].state) {
                PermissionState.GRANTED -> when (isLocationEnabled()) {
                    true -> callback(LocationPermissionResult.PERMISSION_GRANTED)
                    // Permission granted but location off: continue straight into the settings
                    // check, which then reports the final result.
                    false -> requestLocationEnabled(activity, callback)
                }
                else -> when (shouldShowRationale) {
                    true -> callback(LocationPermissionResult.PERMISSION_DENIED)
                    false -> callback(LocationPermissionResult.PERMISSION_DENIED_NO_MORE_REQUESTS)
                }
            }
        }
    }

    override fun requestLocationEnabled(
        activity: FragmentActivity,
        callback: (result: LocationPermissionResult) -> Unit,
    ) {
        // The check asks whether the device settings can serve a high-accuracy location request;
        // the task finishes asynchronously and the listener below handles both success and
        // failure.
        val builder = LocationSettingsRequest.Builder()
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        builder.addLocationRequest(locationRequest)
        val task =
            LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())

        task.addOnCompleteListener { response ->
            try {
                // Passing ApiException makes a failed task throw that exception here, so every
                // unsatisfied-settings case lands in the catch block.
                response.getResult(ApiException::class.java)
                // All location settings are satisfied. The client can initialize location
                // requests here.
                when (isLocationPermissionReady()) {
                    true -> callback(LocationPermissionResult.PERMISSION_GRANTED)
                    false -> when (isLocationPermissionGiven()) {
                        false -> callback(LocationPermissionResult.PERMISSION_DENIED)
                        true -> callback(LocationPermissionResult.PERMISSION_GRANTED_LOCATION_DISABLED)
                    }
                }

            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try { // Cast to a resolvable exception.
                            // Only a ResolvableApiException can launch the system dialog; if the
                            // cast fails the reference is null and nothing further runs.
                            val resolvable: ResolvableApiException? =
                                exception as? ResolvableApiException

                            val requestLocationDialog: ResolvableApiException? = resolvable

                            requestLocationDialog?.let {
                                // The handler keeps this lambda and starts the resolution with
                                // LOCATION_SETTINGS_REQUEST_CODE; the result code only arrives
                                // when the handler's handleGpsSettingResult is called.
                                permissionHandler?.showLocationSettingDialog(
                                    activity,
                                    requestLocationDialog,
                                ) { resultCode ->
                                    when (resultCode) {
                                        // RESULT_OK means the user accepted the dialog, yet
                                        // readiness is checked again rather than assumed.
                                        Activity.RESULT_OK -> {
                                            when (isLocationPermissionReady()) {
                                                true -> callback(LocationPermissionResult.PERMISSION_GRANTED)
                                                false -> when (isLocationPermissionGiven()) {
                                                    false -> callback(LocationPermissionResult.PERMISSION_DENIED)
                                                    true -> callback(LocationPermissionResult.PERMISSION_GRANTED_LOCATION_DISABLED)
                                                }
                                            }
                                        }
                                        else -> {
                                            // Any other result code means the setting stayed off,
                                            // so the result depends only on the permission.
                                            when (isLocationPermissionGiven()) {
                                                false -> callback(LocationPermissionResult.PERMISSION_DENIED)
                                                true -> callback(LocationPermissionResult.PERMISSION_GRANTED_LOCATION_DISABLED)
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error.
                            callback(LocationPermissionResult.PERMISSION_GRANTED_LOCATION_DISABLED)
                        }
                    }
                    // No dialog can change the settings here, so the caller gets the
                    // disabled-location result directly.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        callback(LocationPermissionResult.PERMISSION_GRANTED_LOCATION_DISABLED)
                    }
                }
            }
        }
    }

    companion object {
        private const val FINE_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
        private const val COARSE_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION
    }
}
