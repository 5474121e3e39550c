/*
 * A map overlay at a position, with an icon and an integer priority that defaults to zero; it is
 * open for subclassing.
 */
package de.renmeno.mobile.mapcomponent.overlay

import de.renmeno.mobile.mapcomponent.LatLon

open class Marker(val position: LatLon,
                                       val icon: MarkerIcon,
                                       val priority: Int = 0) : Overlay() {

    override fun toString() = "Marker(position: $position)"
}
