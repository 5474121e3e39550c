/*
 * Bundles requested permissions with the callback receiving their results.
 */
package at.talvenex.smr.util.permissions

data class PermissionRequest(
    val permissions: Set<String>,
    val callback: (List<PermissionResult>) -> Unit
)
