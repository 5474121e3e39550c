/*
 * An exception tagged with a LayerError kind; the message and cause are optional.
 */
package de.renmeno.mobile.mapcomponent.layer

class LayerErrorException @JvmOverloads constructor(public val kind: LayerError, message: String? = null, cause: Throwable? = null): Exception(message, cause)
