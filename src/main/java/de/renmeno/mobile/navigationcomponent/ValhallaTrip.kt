/*
 * A trip as an ordered list of legs, protected from shrinking by @Keep.
 */
package de.renmeno.mobile.navigationcomponent

import androidx.annotation.Keep

@Keep
internal data class ValhallaTrip(
    val legs: List<ValhallaLeg>,
)
