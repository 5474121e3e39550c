package at.talvenex.smr.util.extensions

import de.renmeno.mobile.mapcomponent.Insets

/**
 * True when any of the four inset values is NaN.
 */
fun Insets.valuesNaN() = top.isNaN() || left.isNaN() || bottom.isNaN() || right.isNaN()
