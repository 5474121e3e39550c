/*
 * Outcomes reported to callbacks by location permission and setting requests.
 */
package at.talvenex.smr.util.permissions

enum class LocationPermissionResult {
    PERMISSION_GRANTED,
    PERMISSION_DENIED,
    PERMISSION_GRANTED_LOCATION_DISABLED,
    PERMISSION_DENIED_NO_MORE_REQUESTS,
}
