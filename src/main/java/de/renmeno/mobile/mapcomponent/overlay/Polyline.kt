package de.renmeno.mobile.mapcomponent.overlay

import de.renmeno.mobile.mapcomponent.LatLon

/**
 * A line overlay through points, with an ARGB color (its alpha byte gives the opacity) and a width.
 */
open class Polyline(val points: List<LatLon>,
                    val color: Int,
                    val width: Float) : Overlay() {

    override fun toString() = "Polyline(points: ${points.size})"
}
