/*
 * Each entry ties a map marker style to three drawable resources: a normal pin, a selected pin and
 * a compact pin. Code elsewhere picks one of the three by reading the matching property, so adding
 * an entry means supplying all three resources.
 */
package at.talvenex.smr.util.map

import androidx.annotation.DrawableRes

import at.talvenex.smr.R

/**
 * The three constructor arguments are in a fixed order (normal, selected, compact), so every entry
 * below must list its drawables in that order.
 */
enum class MarkerType(
        @DrawableRes val markerDrawable: Int,
        @DrawableRes val selectedMarkerDrawable: Int,
        @DrawableRes val compactMarkerDrawable: Int
) {

    YELLOW_FILLED(
            R.drawable.ic_pin_marker_yellow_filled,
            R.drawable.ic_pin_marker_yellow_filled_selected,
            R.drawable.pins_poi_yellow_filled_dot
    ),
    YELLOW(
            R.drawable.ic_pin_marker_yellow,
            R.drawable.ic_pin_marker_yellow_selected,
            R.drawable.pins_poi_yellow_dot
    ),
    BLUE(
            R.drawable.ic_pin_marker_blue,
            R.drawable.ic_pin_marker_blue_selected,
            R.drawable.pins_poi_blue_dot
    ),
    GREY(
            R.drawable.ic_pin_marker_grey,
            R.drawable.ic_pin_marker_grey_selected,
            R.drawable.pins_poi_grey_dot
    ),
    RED(
            R.drawable.ic_pin_marker_red,
            R.drawable.ic_pin_marker_red_selected,
            R.drawable.pins_poi_red_dot
    ),
    /**
     * ORANGE has its own normal and selected pins but reuses the red dot as its compact drawable.
     */
    ORANGE(
            R.drawable.ic_pin_marker_orange,
            R.drawable.ic_pin_marker_orange_selected,
            R.drawable.pins_poi_red_dot
    ),
    /**
     * Start and end waypoints use the same drawable for the normal and compact forms and only
     * switch images when selected.
     */
    START_WAYPOINT(
            R.drawable.ic_position_start_on_map,
            R.drawable.ic_pin_route_selected_start,
            R.drawable.ic_position_start_on_map
    ),
    END_WAYPOINT(
            R.drawable.ic_position_end_on_map,
            R.drawable.ic_pin_route_selected_stop,
            R.drawable.ic_position_end_on_map
    ),
    WAYPOINT(
            R.drawable.ic_pin_route_unselected_empty,
            R.drawable.ic_pin_route_selected_empty,
            R.drawable.ic_pin_route_unselected_empty
    ),
    /**
     * Only the unselected and compact images are wide; the selected image is the one WAYPOINT
     * uses.
     */
    WAYPOINT_WIDE(
            R.drawable.ic_pin_route_unselected_wide_empty,
            R.drawable.ic_pin_route_selected_empty,
            R.drawable.ic_pin_route_unselected_wide_empty
    )
}
