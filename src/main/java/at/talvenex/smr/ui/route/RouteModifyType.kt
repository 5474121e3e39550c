package at.talvenex.smr.ui.route

import at.talvenex.smr.R

/**
 * This enum encapsulates the various types of route modifications.
 *
 * USAGE:
 * These are used for a visual indication of a possible action to the user.
 */
enum class RouteModifyType(val buttonIconRes: Int, val labelRes: Int) {
    ADD(R.drawable.ic_plus_circle_black_primary, R.string.smr_stop_add),
    REMOVE(R.drawable.ic_minus_circle_black_primary, R.string.smr_stop_remove),
    SWITCH(R.drawable.ic_switch_black_primary, R.string.smr_stop_switch),
    /**
     * Shows the same plus symbol as ADD, but uses the tertiary icon variant instead of primary.
     */
    DISABLED_ADD(R.drawable.ic_plus_circle_black_tertiary, R.string.smr_stop_add),
}
