/*
 * Checks whether any of a Bbox's four edge coordinates is NaN.
 */
package at.talvenex.smr.util.extensions

import de.renmeno.mobile.mapcomponent.Bbox

fun Bbox.valuesNaN(): Boolean {
    return latNorth.isNaN() || latSouth.isNaN() || lonEast.isNaN() || lonWest.isNaN()
}
