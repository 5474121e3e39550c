/*
 * Base class for platform permission handling. Subclasses supply the checks and launch the system
 * prompt or settings screen, then feed outcomes back through handlePermissionResult,
 * handlePermissionFromSettingsResult and handleGpsSettingResult. requestPermissions sorts each
 * permission into already granted, to be prompted, or settings only. It handles prompted ones
 * first, then settings ones, and finally delivers all results together to the request's callback.
 * Only one request is tracked at a time, because each new request clears the earlier maps. The
 * class also relays the location settings dialog's result code to the callback registered for it.
 */
package at.talvenex.smr.util.permissions

import android.content.Context
import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import at.talvenex.smr.util.extensions.hasPermission
import com.google.android.gms.common.api.ResolvableApiException

abstract class PermissionHandler {
    private var outstandingPermissionRequest: PermissionRequest? = null
    /**
     * LinkedHashMap keeps the request's order. A null value means that permission is still waiting
     * for its result; null values are dropped when results are returned.
     */
    private val normalPermissionRequests: LinkedHashMap<String, PermissionResult?> = LinkedHashMap()
    private val settingsPermissionRequests: LinkedHashMap<String, PermissionResult?> =
        LinkedHashMap()
    private val alreadyGrantedPermissions: LinkedHashMap<String, PermissionResult> = LinkedHashMap()

    /**
     * Set by showLocationSettingDialog and kept until the next call replaces it.
     */
    private var gpsStatusCallback: ((Int) -> Unit)? = null

    abstract fun requestedPermissionBefore(permission: String): Boolean
    abstract fun hasPermission(permission: String): Boolean
    abstract fun handlePermissionRequest(permissions: Set<String>)
    abstract fun handlePermissionRequestFromSettings()
    abstract fun shouldShowRequestPermissionRationale(permission: String): Boolean

    /**
     * Replaces any earlier request; that request's callback will no longer be called.
     */
    internal fun requestPermissions(request: PermissionRequest) {
        this.outstandingPermissionRequest = request
        normalPermissionRequests.clear()
        settingsPermissionRequests.clear()
        alreadyGrantedPermissions.clear()
        // Example: FINE held and COARSE never asked puts FINE into alreadyGranted and COARSE into
        // normal. A permission asked before without rationale goes to settings.
        request.permissions.forEach { permission ->
            if (hasPermission(permission))
                alreadyGrantedPermissions[permission] = PermissionResult(
                    permission, PermissionState.GRANTED
                )
            else if (requestedPermissionBefore(permission) && !shouldShowRequestPermissionRationale(
                    permission
                )
            )
                settingsPermissionRequests[permission] = null
            else
                normalPermissionRequests[permission] = null
        }
        when {
            // The first non-empty group wins. Settings requests wait until prompt results arrive,
            // and an empty permission set matches no branch, so no callback is made.
            normalPermissionRequests.isNotEmpty() -> handlePermissionRequest(
                normalPermissionRequests.keys.toSet()
            )
            settingsPermissionRequests.isNotEmpty() -> handlePermissionRequestFromSettings()
            alreadyGrantedPermissions.isNotEmpty() -> returnResultsViaCallback()
        }
    }

    /**
     * Expected to be called with the system's prompt result. Names match case-insensitively, and
     * indexOfFirst returns -1 when there is no match. Example: pending A and B with permissions
     * ["A"] gives A its grant state and B NOT_FOUND.
     */
    fun handlePermissionResult(permissions: Array<out String>, grantResults: IntArray) {
        normalPermissionRequests.keys.forEach { permission ->
            when (val index = permissions.indexOfFirst { it.equals(permission, true) }) {
                in 0..Int.MAX_VALUE -> normalPermissionRequests[permission] = PermissionResult(
                    permission, PermissionState.fromInt(
                        grantResults[index],
                        requestedPermissionBefore(permission),
                        shouldShowRequestPermissionRationale(permission)
                    )
                )
                else -> normalPermissionRequests[permission] =
                    PermissionResult(permission, PermissionState.NOT_FOUND)
            }
        }
        when {
            // Pending settings-only permissions are handled after the prompt, so the callback
            // fires only once both stages are done.
            settingsPermissionRequests.isNotEmpty() -> handlePermissionRequestFromSettings()
            else -> returnResultsViaCallback()
        }
    }

    /**
     * Granted state is read again from the context after return from settings; anything not
     * granted becomes DENIED_RATIONALE.
     */
    fun handlePermissionFromSettingsResult(context: Context) {
        settingsPermissionRequests.keys.forEach { permission ->
            settingsPermissionRequests[permission] = PermissionResult(
                permission,
                if (context.hasPermission(permission)) PermissionState.GRANTED
                else PermissionState.DENIED_RATIONALE
            )
        }
        returnResultsViaCallback()
    }

    /**
     * Results are ordered prompted, then settings, then already granted; callers reading the first
     * entry depend on this order.
     */
    private fun returnResultsViaCallback() {
        outstandingPermissionRequest?.let {
            val result: MutableList<PermissionResult> = mutableListOf()
            result.addAll(normalPermissionRequests.values.filterNotNull())
            result.addAll(settingsPermissionRequests.values.filterNotNull())
            result.addAll(alreadyGrantedPermissions.values)
            it.callback(result)
        }
    }

    @Throws(IntentSender.SendIntentException::class)
    internal fun showLocationSettingDialog(
        activity: FragmentActivity,
        apiException: ResolvableApiException,
        callback: (Int) -> Unit,
    ) {
        this.gpsStatusCallback = callback
        // The resolution result must be routed back via handleGpsSettingResult under this request
        // code.
        apiException.startResolutionForResult(activity, LOCATION_SETTINGS_REQUEST_CODE)
    }

    fun handleGpsSettingResult(permissionResultCode: Int) {
        // Does nothing if no dialog callback was registered.
        gpsStatusCallback?.let { it(permissionResultCode) }
    }

    companion object {
        const val PERMISSIONS_PREF_NAME = "PERMISSION_HANDLING_PREFERENCES"
        const val REQUESTED_PERMISSIONS_PREF_KEY = "REQUESTED_PERMISSIONS"

        const val PERMISSION_REQUEST_CODE = 28327
        const val APP_SETTING_REQUEST_CODE = 28328
        const val LOCATION_SETTINGS_REQUEST_CODE = 48482
    }
}
