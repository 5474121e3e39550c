package de.renmeno.mobile.navigationcomponent

import de.renmeno.mobile.mapcomponent.LatLon

/**
 * Element in the corridor along a route, with its location, time and distance.
 */
data class CorridorElement(
    /**
     * @return Category of element item
     */
    val category: String,
    /**
     * @return Id of element item
     */
    val id: String,
    /**
     * Name of element item.
     *
     * @return Name of element item, if available
     */
    val name: String?,
    /**
     * @return Location of element item
     */
    val location: LatLon,
    /**
     * @return Time of element item
     */
    val time: Double,
    /**
     * @return Distance of element item
     */
    val distance: Double,
    val tags: Map<String, String>?
) {

    /**
     * Gives category/id, adding the name in parentheses only when it is not null, e.g. "fuel/42
     * (Main St)".
     */
    override fun toString(): String {
        return "$category/$id${if (name == null) "" else " ($name)"}"
    }
}
