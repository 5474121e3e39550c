/*
 * Answers permission state from the context and passes requests to the handler from
 * Smr.getPermissionHandler(). That handler is looked up again on every access, and requests throw
 * when none is set.
 */
package at.talvenex.smr.util.permissions

import android.content.Context
import at.talvenex.smr.Smr
import at.talvenex.smr.util.extensions.hasPermission

internal class PermissionManagerImpl(
    private val context: Context
) : PermissionManager {

    private val permissionHandler: PermissionHandler? get() = Smr.getPermissionHandler()

    override fun getPermissionState(permission: String): PermissionState {
        return if (context.hasPermission(permission)) {
            PermissionState.GRANTED
        } else {
            // With no handler the second check is false, so an ungranted permission comes out as
            // DENIED.
            if (permissionHandler?.shouldShowRequestPermissionRationale(permission) != true
                && permissionHandler?.requestedPermissionBefore(permission) == true) {
                PermissionState.DENIED_RATIONALE
            } else {
                PermissionState.DENIED
            }
        }
    }

    override fun requestPermission(permission: String, callback: (PermissionResult) -> Unit) {
        // Wraps the permission in a one-element set and hands back only the first result.
        requestPermissions(setOf(permission)) {
            callback(it.first())
        }
    }

    override fun requestPermissions(permissions: Set<String>, callback: (List<PermissionResult>) -> Unit) {
        if (permissionHandler != null) {
            permissionHandler?.requestPermissions(PermissionRequest(permissions, callback))
        } else {
            throw NoPermissionHandlerException()
        }
    }
}
