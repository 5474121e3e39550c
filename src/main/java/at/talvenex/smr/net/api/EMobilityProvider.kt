/*
 * Defines two provider identifiers as compile-time string constants, with no behavior.
 */
package at.talvenex.smr.net.api

object EMobilityProvider {
    const val WIEN_ENERGIE = "WIEN_ENERGIE"
    const val ÖAMTC = "ÖAMTC"
}
