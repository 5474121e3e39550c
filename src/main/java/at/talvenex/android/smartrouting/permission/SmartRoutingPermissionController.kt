/*
 * Adapts the PermissionHandler contract to a PermissionHandlerImpl by supplying the activity that
 * each of its methods needs. The activity is held only weakly, so the controller does not keep it
 * alive. Every method first resolves the reference. Once the reference is cleared, requests
 * silently do nothing and each query returns false.
 */
package at.talvenex.android.smartrouting.permission

import androidx.appcompat.app.AppCompatActivity
import at.talvenex.smr.util.permissions.PermissionHandler
import at.talvenex.smr.util.permissions.PermissionHandlerImpl
import java.lang.ref.WeakReference

/**
 * class for handling permissions specially for SMR studio
 * example: location permission of SMR studio
 */
class SmartRoutingPermissionController(
    private val appCompatActivity: WeakReference<AppCompatActivity>,
    private val permissionHandler: PermissionHandlerImpl
) : PermissionHandler() {

    /**
     * Resolving the activity on each call, rather than once, lets every method notice when the
     * activity has already been collected.
     */
    override fun handlePermissionRequest(permissions: Set<String>) {
        val activity = appCompatActivity.get() ?: return
        permissionHandler.handlePermissionRequest(activity, permissions)
    }

    override fun handlePermissionRequestFromSettings() {
        val activity = appCompatActivity.get() ?: return
        permissionHandler.handlePermissionRequestFromSettings(activity)
    }

    /**
     * A cleared activity yields false here, so callers cannot tell it apart from a real negative
     * answer.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        val activity = appCompatActivity.get() ?: return false
        return permissionHandler.shouldShowRequestPermissionRationale(
            activity,
            permission
        )
    }

    override fun requestedPermissionBefore(permission: String): Boolean {
        val activity = appCompatActivity.get() ?: return false
        return permissionHandler.requestedPermissionBefore(activity, permission)
    }

    override fun hasPermission(permission: String): Boolean {
        val activity = appCompatActivity.get() ?: return false
        return permissionHandler.hasPermission(activity, permission)
    }
}
