/*
 * Pairs a RoutingError kind with an optional message and cause, so callers can branch on the kind.
 */
package de.renmeno.mobile.navigationcomponent

class RoutingErrorException : Exception {
  val kind: RoutingError

  constructor(kind: RoutingError, message: String?, cause: Throwable?) : super(message, cause) {
    this.kind = kind
  }

  constructor(kind: RoutingError, message: String?) : this(kind, message, null)

  constructor(kind: RoutingError) : this(kind, null, null)
}
