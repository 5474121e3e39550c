package at.talvenex.android.smartrouting.permission

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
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

    override fun handlePermissionRequest(permissions: Set<String>) {
        // Held weakly, so a collected activity makes requests a silent no-op and the queries below
        // report false.
        val activity = appCompatActivity.get() ?: return
        permissionHandler.handlePermissionRequest(activity, permissions)
    }

    override fun handlePermissionRequestFromSettings() {
        val activity = appCompatActivity.get() ?: return
        // AppCompatActivity extends FragmentActivity, so this cast always succeeds.
        permissionHandler.handlePermissionRequestFromSettings(activity as FragmentActivity)
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        // A missing activity reads as no rationale, not requested before and no permission.
        val activity = appCompatActivity.get() ?: return false
        return permissionHandler.shouldShowRequestPermissionRationale(
            activity as FragmentActivity,
            permission
        )
    }

    override fun requestedPermissionBefore(permission: String): Boolean {
        val activity = appCompatActivity.get() ?: return false
        return permissionHandler.requestedPermissionBefore(activity as FragmentActivity, permission)
    }

    override fun hasPermission(permission: String): Boolean {
        val activity = appCompatActivity.get() ?: return false
        return permissionHandler.hasPermission(activity as FragmentActivity, permission)
    }
}
