/*
 * Top-level Valhalla route holding a single trip, protected from shrinking by @Keep.
 */
package de.renmeno.mobile.navigationcomponent

import androidx.annotation.Keep

@Keep
internal data class ValhallaRoute(
    val trip: ValhallaTrip
)
