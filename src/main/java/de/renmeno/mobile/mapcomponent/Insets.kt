/*
 * Holds per-side margins that bbox2Camera keeps the bounding box away from; scaled multiplies all
 * four by one factor.
 */
package de.renmeno.mobile.mapcomponent

data class Insets(val left: Double, val top: Double, val right: Double, val bottom: Double) {

    companion object {
        val ZERO_INSETS = Insets(0.0, 0.0, 0.0, 0.0)
    }

    fun scaled(factor: Double) = Insets(left * factor, top * factor, right * factor, bottom * factor)

    override fun toString() = "Insets($left, $top, $right, $bottom)"
}
