/*
 * Lists the kinds of maneuver a route turn can have and maps each one to a drawable for display.
 * Every constant except UNKNOWN has a @Json name equal to its own name, so the JSON value and the
 * name that RouteTurn stores in parcels are the same string.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * Enum for route turn types
 */
enum class RouteTurnType {
    @Json(name = "START")
    START,
    @Json(name = "DIRECTION_SOUTH_WEST")
    DIRECTION_SOUTH_WEST,
    @Json(name = "DIRECTION_SOUTH_EAST")
    DIRECTION_SOUTH_EAST,
    @Json(name = "DIRECTION_NORTH")
    DIRECTION_NORTH,
    @Json(name = "FINISH")
    FINISH,
    @Json(name = "STRAIGHT")
    STRAIGHT,
    @Json(name = "TURN_LEFT")
    TURN_LEFT,
    @Json(name = "TURN_RIGHT")
    TURN_RIGHT,
    @Json(name = "KEEP_RIGHT")
    KEEP_RIGHT,
    @Json(name = "KEEP_LEFT")
    KEEP_LEFT,
    @Json(name = "EXIT_RIGHT")
    EXIT_RIGHT,
    @Json(name = "EXIT_LEFT")
    EXIT_LEFT,
    @Json(name = "ENTER_ROUND_ABOUT")
    ENTER_ROUND_ABOUT,
    @Json(name = "LEAVE_ROUND_ABOUT")
    LEAVE_ROUND_ABOUT,
    @Json(name = "ON_RAMP_RIGHT")
    ON_RAMP_RIGHT,
    @Json(name = "ON_RAMP_LEFT")
    ON_RAMP_LEFT,
    @Json(name = "TURN_HALF_RIGHT")
    TURN_HALF_RIGHT,
    @Json(name = "TURN_HALF_LEFT")
    TURN_HALF_LEFT,
    @Json(name = "USE_FERRY")
    USE_FERRY,
    @Json(name = "EXIT_MOTORAIL")
    EXIT_MOTORAIL,
    @Json(name = "LEFT_U_TURN")
    LEFT_U_TURN,
    @Json(name = "U_TURN")
    U_TURN,
    @Json(name = "USE_FERRY_CARTRAIN")
    USE_FERRY_CARTRAIN,
    @Json(name = "FOLLOW_ROAD")
    FOLLOW_ROAD,
    UNKNOWN;

    /**
     * Returns the appropriate icon for this turn type
     */
    fun getIcon(): Int? {
        // The when has no else branch, so adding a constant without a case here fails to compile.
        // Several kinds share one drawable; for example, KEEP_RIGHT, ON_RAMP_RIGHT and
        // TURN_HALF_RIGHT all give ic_directions_half_right.
        return when (this) {
            START -> R.drawable.ic_route_start_black_primary
            DIRECTION_SOUTH_WEST,
            DIRECTION_SOUTH_EAST,
            DIRECTION_NORTH,
            STRAIGHT -> R.drawable.ic_directions_straight
            TURN_LEFT -> R.drawable.ic_directions_left
            TURN_RIGHT -> R.drawable.ic_directions_right
            LEFT_U_TURN, U_TURN -> R.drawable.ic_directions_u_turn
            TURN_HALF_RIGHT,
            ON_RAMP_RIGHT,
            KEEP_RIGHT -> R.drawable.ic_directions_half_right
            TURN_HALF_LEFT,
            ON_RAMP_LEFT,
            KEEP_LEFT -> R.drawable.ic_directions_half_left
            ENTER_ROUND_ABOUT,
            LEAVE_ROUND_ABOUT -> R.drawable.ic_directions_round
            FINISH -> R.drawable.ic_destination_black_primary
            EXIT_RIGHT -> R.drawable.ic_navigation_exit_right
            EXIT_LEFT -> R.drawable.ic_navigation_exit_left
            // Ferry, car-train and motorail turns all use the motorail drawable.
            USE_FERRY,
            USE_FERRY_CARTRAIN,
            EXIT_MOTORAIL -> R.drawable.ic_navigation_motorrail
            // FOLLOW_ROAD gets the same drawable as STRAIGHT and the compass directions, in a
            // branch of its own.
            FOLLOW_ROAD -> R.drawable.ic_directions_straight
            UNKNOWN -> null
        }
    }


}
