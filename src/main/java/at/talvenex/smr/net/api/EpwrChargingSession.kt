/*
 * Identifies a charging session by its sessionId together with its evseId.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class  EpwrChargingSession(
    val sessionId: String,
    val evseId: String
)
