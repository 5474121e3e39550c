/*
 * Drives Android runtime permission requests for one package. It opens the system permission
 * dialog or the app's details settings screen, and records every permission it asks for in private
 * shared preferences. It then routes matching permission and activity results to a
 * PermissionHandler, returning whether the request code was one of its own. The recorded set is
 * what requestedPermissionBefore reads to tell an asked-for permission from one never asked.
 */
package at.talvenex.smr.util.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import at.talvenex.smr.util.extensions.hasPermission

class PermissionHandlerImpl(private val packageName: String) {

    /**
     * Loaded on first use and reused afterwards, even when a later call passes a different
     * activity.
     */
    private var sharedPreferences: SharedPreferences? = null

    private fun getSharedPreferences(activity: Activity): SharedPreferences {
        return sharedPreferences
            ?: activity.getSharedPreferences("PERMISSION_HANDLING_PREFERENCES", Context.MODE_PRIVATE)
                .also {
                    sharedPreferences = it
                }
    }

    fun handlePermissionRequest(activity: Activity, permissions: Set<String>) {
        // 28327: request code of the runtime permission dialog
        activity.requestPermissions(permissions.toTypedArray(), PermissionHandler.PERMISSION_REQUEST_CODE)
        // Storing happens after the dialog is launched, through the androidx edit block. The '+'
        // builds a new union instead of changing the returned set, so earlier entries stay and
        // duplicates collapse: stored {A} plus requested {A, B} gives {A, B}.
        getSharedPreferences(activity).apply {
            edit {
                putStringSet(
                    "REQUESTED_PERMISSIONS",
                    ((getStringSet("REQUESTED_PERMISSIONS", emptySet())
                        ?: emptySet()) + permissions)
                )
            }
        }
    }

    fun handlePermissionRequestFromSettings(activity: FragmentActivity) {
        // 28328: request code of the app details settings screen
        activity.startActivityForResult(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            ), PermissionHandler.APP_SETTING_REQUEST_CODE
        )
    }

    fun shouldShowRequestPermissionRationale(activity: FragmentActivity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * Gives false when nothing was stored yet, because the default is an empty set and a null
     * lookup falls back to false.
     */
    fun requestedPermissionBefore(activity: FragmentActivity, permission: String): Boolean {
        return getSharedPreferences(activity).getStringSet(
            "REQUESTED_PERMISSIONS",
            emptySet()
        )?.contains(permission) ?: false
    }

    fun hasPermission(activity: FragmentActivity, permission: String): Boolean {
        return activity.hasPermission(permission)
    }

    fun handleRequestedPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray, permissionHandler: PermissionHandler
    ): Boolean {
        // True only for the permission dialog code, so the caller can try other handlers; any
        // other code returns false without touching permissionHandler.
        when (requestCode) {
            PermissionHandler.PERMISSION_REQUEST_CODE -> {
                permissionHandler.handlePermissionResult(permissions, grantResults)
            }
            else -> {
                return false
            }
        }
        return true
    }

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        @Suppress("UNUSED_PARAMETER") data: Intent?,
        activity: FragmentActivity,
        permissionHandler: PermissionHandler
    ): Boolean {
        // True for the settings screen and GPS settings codes, false otherwise; resultCode reaches
        // only the GPS branch, while the settings branch gets the activity.
        when (requestCode) {
            PermissionHandler.APP_SETTING_REQUEST_CODE -> {
                permissionHandler.handlePermissionFromSettingsResult(activity)
            }
            // 48482: request code of the GPS settings dialog
            PermissionHandler.LOCATION_SETTINGS_REQUEST_CODE -> {
                permissionHandler.handleGpsSettingResult(resultCode)
            }
            else -> {
                return false
            }
        }
        return true
    }

}
