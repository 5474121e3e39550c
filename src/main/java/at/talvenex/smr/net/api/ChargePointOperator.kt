/*
 * Holds two string constants naming charge point operators, each equal to its own name.
 */
package at.talvenex.smr.net.api

object ChargePointOperator {
    const val ÖAMTC = "ÖAMTC"
    const val WIEN_ENERGIE = "WIEN_ENERGIE"
}
