package at.talvenex.smr.util.permissions

/**
 * Results come back through callbacks rather than return values, because the user answers a system
 * dialog later.
 */
interface PermissionManager {
    /**
     * Returns the current status of the requested permission.
     *
     * @param permission The permission to request
     * @return The state of the requested permission
     */
    fun getPermissionState(permission: String): PermissionState

    /**
     * Requests the given set of permissions from the user.
     *
     * @param permissions The permissions to request
     * @param callback    sends back the permission result for each requested permission String
     */
    fun requestPermissions(permissions: Set<String>, callback: (List<PermissionResult>) -> Unit)

    /**
     * Requests the given permission from the user.
     *
     * @param permission The permission to request
     * @param callback   sends back the permission result
     */
    fun requestPermission(permission: String, callback: (PermissionResult) -> Unit)
}
