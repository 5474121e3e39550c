/*
 * Lists a permission's possible states and maps an integer result onto them.
 */
package at.talvenex.smr.util.permissions

/**
 * The state of a given permission.
 */
enum class PermissionState {
    GRANTED,
    DENIED,
    DENIED_RATIONALE,
    NOT_FOUND;

    companion object {
        @Suppress("SpellCheckingInspection")
        fun fromInt(value: Int, requestedPermissionBefore: Boolean, shouldShowRationale: Boolean): PermissionState {
            // For -1, DENIED_RATIONALE requires an earlier request and no rationale to show,
            // matching getPermissionState; 0 gives GRANTED, anything else NOT_FOUND.
            return when(value) {
                -1 -> {
                    if (!shouldShowRationale && requestedPermissionBefore) {
                        DENIED_RATIONALE
                    } else {
                        DENIED
                    }
                }
                0 -> GRANTED
                else -> NOT_FOUND
            }
        }
    }
}
