/*
 * Holds four optional string lists, serialized under their property names; a list absent from the
 * JSON stays null.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperatorTypeSelections(
    val chargePointOperator: List<String>? = null,
    val chargePointOperatorExcludes: List<String>? = null,
    val eMobilityProvider: List<String>? = null,
    val eMobilityProviderExcludes: List<String>? = null
)
