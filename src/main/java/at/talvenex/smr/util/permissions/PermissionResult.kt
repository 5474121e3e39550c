/*
 * Pairs one permission string with its resolved state.
 */
package at.talvenex.smr.util.permissions

data class PermissionResult(
    val permission: String,
    val state: PermissionState
)
