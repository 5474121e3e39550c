/*
 * Routes runtime permission requests and their results through a PermissionHandlerImpl built from
 * the app's package name. An anonymous PermissionHandler forwards every call to that
 * implementation together with this activity, and each resume registers it with Smr so code
 * elsewhere reaches the activity currently in front. Permission and activity results go to the
 * implementation first and reach the superclass only when it reports them unhandled.
 */
package at.talvenex.smr.ui.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import at.talvenex.smr.Smr
import at.talvenex.smr.util.permissions.PermissionHandler
import at.talvenex.smr.util.permissions.PermissionHandlerImpl

open class BaseActivity : AppCompatActivity() {

    /**
     * Lazy so that packageName is read only after the activity has a base context, not during
     * construction.
     */
    private val permissionHandlerImpl: PermissionHandlerImpl by lazy { PermissionHandlerImpl(packageName) }

    private val permissionHandler: PermissionHandler = object : PermissionHandler() {
        override fun handlePermissionRequest(permissions: Set<String>) {
            permissionHandlerImpl.handlePermissionRequest(this@BaseActivity, permissions)
        }

        override fun handlePermissionRequestFromSettings() {
            permissionHandlerImpl.handlePermissionRequestFromSettings(this@BaseActivity)
        }

        override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
            return permissionHandlerImpl.shouldShowRequestPermissionRationale(this@BaseActivity, permission)
        }

        override fun requestedPermissionBefore(permission: String): Boolean {
            return permissionHandlerImpl.requestedPermissionBefore(this@BaseActivity, permission)
        }

        override fun hasPermission(permission: String): Boolean {
            return permissionHandlerImpl.hasPermission(this@BaseActivity, permission)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // A false return means the implementation did not claim this request code, so the default
        // dispatch to fragments still runs.
        if (!permissionHandlerImpl.handleRequestedPermissionsResult(requestCode, permissions, grantResults, permissionHandler)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!permissionHandlerImpl.handleActivityResult(requestCode, resultCode, data, this, permissionHandler)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()

        // Every resume re-registers the handler, so the global handler follows whichever activity
        // was resumed last.
        Smr.setPermissionHandler(permissionHandler)
    }
}
