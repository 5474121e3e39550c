/*
 * A trip leg with its maneuvers and shape string; @Keep protects it from shrinking.
 */
package de.renmeno.mobile.navigationcomponent

import androidx.annotation.Keep

@Keep
internal data class ValhallaLeg(
    val maneuvers: List<ValhallaManeuver>,
    val shape: String,
)
