/*
 * Holds a width and height, used for dp sizes in map calculations.
 */
package de.renmeno.mobile.mapcomponent

data class Dimension(val width: Double, val height: Double) {
    override fun toString() = "Dimension($width, $height)"
}
