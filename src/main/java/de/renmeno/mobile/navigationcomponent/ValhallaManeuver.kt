/*
 * Begin and end shape indexes of one maneuver, protected from shrinking by @Keep.
 */
package de.renmeno.mobile.navigationcomponent

import androidx.annotation.Keep

@Keep
internal data class ValhallaManeuver(
    val begin_shape_index: Int,
    val end_shape_index: Int,
)
