/*
 * Lists route waypoint roles, each tied to a search icon, a planning icon and a placeholder
 * string. In every constant both icon resources are the same drawable.
 */
package at.talvenex.smr.ui.route

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class DestinationType(@DrawableRes val searchIconRes: Int, @DrawableRes val planningIconRes: Int, @StringRes val placeholderTextRes: Int) {
    CURRENT_POSITION(R.drawable.ic_current_position, R.drawable.ic_current_position, R.string.search_route_current_position),
    START(R.drawable.ic_route_start_black_primary, R.drawable.ic_route_start_black_primary, R.string.search_route_add_start),
    /**
     * Only this constant spreads its resources over several lines; the argument order matches the
     * other constants.
     */
    INTERMEDIATE_STOP(
        R.drawable.ic_route_intermediate_black_primary,
        R.drawable.ic_route_intermediate_black_primary,
        R.string.search_route_add_intermediate
    ),
    END(R.drawable.ic_destination_black_primary, R.drawable.ic_destination_black_primary, R.string.search_route_add_destination)
}
