/*
 * Exception carrying an OfflineRegionError kind, plus an optional message and cause.
 */
package de.renmeno.mobile.mapcomponent.offline

/**
 * JvmOverloads adds Java constructors that omit the message or cause.
 */
class OfflineRegionErrorException @JvmOverloads internal constructor(
    val kind: OfflineRegionError,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {
    internal var mapboxReason: String? = null
}
