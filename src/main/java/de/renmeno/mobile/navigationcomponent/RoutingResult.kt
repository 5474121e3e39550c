/*
 * Holds the found routes together with any warnings reported alongside them.
 */
package de.renmeno.mobile.navigationcomponent

class RoutingResult(
    val routes : Array<Route>,
    val warnings: Array<RoutingWarningException>
)
