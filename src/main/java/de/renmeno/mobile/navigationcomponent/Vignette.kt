/*
 * length gives read-only access to lengthInternal; toString prints it in metres, for example
 * "1200.0 m (AT)".
 */
package de.renmeno.mobile.navigationcomponent

data class Vignette(
    internal var lengthInternal: Double,
    val countryCode: String
) {
    val length: Double get() = lengthInternal

    override fun toString(): String {
        return "$length m ($countryCode)"
    }
}
