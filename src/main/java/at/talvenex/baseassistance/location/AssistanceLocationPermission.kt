package at.talvenex.baseassistance.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import at.talvenex.baseassistance.LocationPermissionNeverAskAgainDialogInstant
import at.talvenex.baseassistance.preferences.AssistancePreferences
import at.talvenex.baseshared.dialog.LocationPermissionNeverAskAgainDialog
import com.google.android.instantapps.InstantApps

/**
 * Location permission request and check util methods
 */

/**
 * Handles all required scenarios when requesting location permissions for the usage of the assistance
 * module
 *
 * Checks if the permission has been already granted - if not, each of the following steps
 * (starting from top) are executed:
 * 1. Permission has never been requested - show AssistanceLocationPermissionInfoDialog, then either request
 * permission or show the app settings dialog
 * 2. Permission has been denied but not by the user choosing "Don't ask again" - request permission again
 * 3. Permission has been denied and user has chosen "Don't ask again" - display dialog with option to navigate user to
 * app settings where he can enable location permission himself
 *
 * @see isLocationPermissionRequestedOnce
 * @see setLocationPermissionRequestedOnce
 * @see hasLocationPermission
 *
 * @param fragment primary parent fragment for the code execution
 * @param sharedPreferences Assistance shared preferences
 * @param requestPermissionLauncher registered ActivityResultLauncher for handling the permission request
 * @param permissionRequestCode request code of the performed permission request, used as key for the
 * "requested once" flag and passed to the info dialog
 *
 * @return true if a location permission request flow was started
 */
fun handleLocationPermissionsRequestIfNotGranted(
    fragment: Fragment,
    sharedPreferences: AssistancePreferences,
    requestPermissionLauncher: ActivityResultLauncher<Array<String>>,
    permissionRequestCode: Int
): Boolean {
    // When the fragment is detached there is no context or activity, so no flow starts and false
    // is returned.
    val context = fragment.context ?: return false
    val activity = fragment.activity ?: return false

    // An IllegalStateException from any step, such as showing a dialog after state was saved, is
    // logged and reported as false.
    try {
        // continue only if permission is not granted yet and a
        // location permission request is necessary
        if (hasLocationPermission(context)) {
            return false
        }

        when {
            // 1) first permission request with info dialog
            !isLocationPermissionRequestedOnce(sharedPreferences, permissionRequestCode) -> {
                // The requested-once flag is set only in the button callback, so closing the
                // dialog another way leaves this branch active for the next call.
                showLocationPermissionInfoDialogIfNotVisible(
                    fragment.childFragmentManager,
                    permissionRequestCode
                ) {
                    val requestedBefore = isLocationPermissionRequestedOnce(sharedPreferences, permissionRequestCode)
                    setLocationPermissionRequestedOnce(sharedPreferences, permissionRequestCode)
                    // The rationale is checked after the info dialog is closed; when a request was
                    // already made and it is false after "Don't ask again", the settings dialog is
                    // shown instead of a request the system would not display.
                    if (requestedBefore && !shouldShowLocationPermissionInfoDialog(activity)) {
                        // 3) navigate user to app settings
                        showInfoDialogToEnableLocationPermissionFromSettings(
                            activity,
                            fragment.childFragmentManager
                        )
                    } else {
                        // 2) request permission again
                        requestLocationPermission(requestPermissionLauncher)
                    }
                }
            }

            // 2) request permission again
            shouldShowLocationPermissionInfoDialog(activity) -> {
                // A true rationale means a plain denial, so the info dialog is shown again before
                // the permission is requested.
                showLocationPermissionInfoDialogIfNotVisible(
                    fragment.childFragmentManager,
                    permissionRequestCode
                ) {
                    requestLocationPermission(requestPermissionLauncher)
                }
            }

            // 3) navigate user to app settings
            else -> {
                // This is reached once the flag is set and no rationale is reported, which this
                // function treats as "Don't ask again".
                showInfoDialogToEnableLocationPermissionFromSettings(
                    activity,
                    fragment.childFragmentManager
                )
            }
        }

        // This is true even when the info dialog was already visible and nothing new was shown.
        return true
    } catch (illegalStateException: IllegalStateException) {
        Log.e("LocationPermission", illegalStateException.toString())
    }

    return false
}

/**
 * Utility method for checking the result of a fine and coarse location permission request
 *
 * @param permissions the requested permissions. Never null.
 * @param grantResults the grant results for the corresponding permissions
 * which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
 * or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
 *
 * @return true if both fine and coarse location were requested and the grant result of either is
 * PERMISSION_GRANTED - otherwise false
 */
fun isAccessFineOrCoarseLocationPermissionGranted(permissions: Array<String>, grantResults: IntArray): Boolean {
    // grantResults is empty when the request was interrupted, so that case counts as not granted.
    if (grantResults.isEmpty()) {
        return false
    }

    return if (
        permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) &&
        permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
    ) {
        // Each result belongs to the permission at the same index, so coarse granted with fine
        // denied (approximate location only) returns true.
        permissions.indices.any {
            (permissions[it] == Manifest.permission.ACCESS_FINE_LOCATION || permissions[it] == Manifest.permission.ACCESS_COARSE_LOCATION) &&
                grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED
        }
    } else {
        false
    }
}

/**
 * Checks if fine or coarse location permission have been granted
 *
 * @return true if location permission is granted
 */
@Throws(IllegalStateException::class)
fun hasLocationPermission(context: Context): Boolean {
    // Either permission is enough here, so coarse alone returns true, as in the result check above.
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

/**
 * Checks if location permissions have already been requested with the given request code
 *
 * @return true if the location permissions have been requested previously on this device
 */
private fun isLocationPermissionRequestedOnce(
    sharedPreferences: AssistancePreferences,
    permissionRequestCode: Int
) = sharedPreferences.isLocationPermissionRequestedOnce(permissionRequestCode)

/**
 * Sets a flag indicating that location permissions have been requested with the given
 * request code
 *
 * @return true if the operation was successful
 */
private fun setLocationPermissionRequestedOnce(
    sharedPreferences: AssistancePreferences,
    permissionRequestCode: Int
) =
    sharedPreferences.setLocationPermissionRequestedOnce(permissionRequestCode, true)

/**
 * Checks if a rationale should be shown for fine or coarse location permission, which is false
 * if the user has chosen "Don't ask again" for location permissions
 *
 * @return true if a rationale should be shown for fine or coarse location - otherwise false
 */
fun shouldShowLocationPermissionInfoDialog(activity: Activity) =
    ActivityCompat.shouldShowRequestPermissionRationale(
        activity,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) ||
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

/**
 * Checks if the location permission info dialog is currently visible
 *
 * @return true if the dialog is currently shown - otherwise false
 */
private fun isLocationPermissionInfoDialogVisible(childFragmentManager: FragmentManager): Boolean =
    childFragmentManager.findFragmentByTag(
        AssistanceLocationPermissionInfoDialog.LOCATION_PERMISSION_INFO_DIALOG_TAG
    ) != null

/**
 * Displays an instance of AssistanceLocationPermissionInfoDialog which
 * informs the user about the necessity of location permission
 * if the dialog is currently not visible on the UI
 *
 * @param permissionRequestCode request code of the performed permission request, passed to the dialog as argument
 *
 * @param onButtonClick callback function being executed when the positive button of the dialog is clicked
 */
private fun showLocationPermissionInfoDialogIfNotVisible(
    childFragmentManager: FragmentManager,
    permissionRequestCode: Int,
    onButtonClick: () -> Unit
) {
    // If a dialog with this tag exists, nothing is shown and onButtonClick from this call is never
    // run.
    if (!isLocationPermissionInfoDialogVisible(childFragmentManager)) {
        AssistanceLocationPermissionInfoDialog().apply {
            // The request code travels in arguments, while the click callback is held only by this
            // instance.
            arguments = Bundle().apply {
                putInt(
                    AssistanceLocationPermissionInfoDialog.LOCATION_PERMISSION_REQUEST_CODE_ARGUMENT,
                    permissionRequestCode
                )
            }
            // The lambda captures the caller's fragment and launcher for as long as the dialog
            // instance lives.
            dialogButtonClickListener = object : AssistanceLocationPermissionDialogButtonClickListener {
                override fun onDialogButtonClick() {
                    onButtonClick()
                }
            }
        }.show(
            childFragmentManager,
            AssistanceLocationPermissionInfoDialog.LOCATION_PERMISSION_INFO_DIALOG_TAG
        )
    }
}

/**
 * Requests fine and coarse location permission
 */
private fun requestLocationPermission(requestPermissionLauncher: ActivityResultLauncher<Array<String>>) {
    // Fine comes first; isAccessFineOrCoarseLocationPermissionGranted accepts a grant of either.
    requestPermissionLauncher.launch(
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )
}

/**
 * Shows a dialog to let the user navigate to the app settings for enabling location permissions for this app
 */
private fun showInfoDialogToEnableLocationPermissionFromSettings(
    activity: Activity,
    childFragmentManager: FragmentManager
) {
    // Instant apps get their own dialog variant. Unlike the info dialog, no tag lookup is done
    // first, so each call shows a new instance.
    if (!InstantApps.isInstantApp(activity)) {
        LocationPermissionNeverAskAgainDialog.newInstance()
            .show(
                childFragmentManager,
                LocationPermissionNeverAskAgainDialog.sLocationPermissionNeverAskAgainDialogFragmentTag
            )
    } else {
        LocationPermissionNeverAskAgainDialogInstant.newInstance()
            .show(
                childFragmentManager,
                LocationPermissionNeverAskAgainDialogInstant.sLocationPermissionNeverAskAgainDialogInstantTag
            )
    }
}
