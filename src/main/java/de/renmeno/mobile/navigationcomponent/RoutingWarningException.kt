/*
 * Pairs a RoutingWarning kind with an optional message and cause; RoutingResult holds these in its
 * warnings array.
 */
package de.renmeno.mobile.navigationcomponent

class RoutingWarningException : Exception {
  val kind: RoutingWarning

  constructor(kind: RoutingWarning, message: String?, cause: Throwable?) : super(message, cause) {
    this.kind = kind
  }

  constructor(kind: RoutingWarning, message: String?) : this(kind, message, null)

  constructor(kind: RoutingWarning) : this(kind, null, null)
}
