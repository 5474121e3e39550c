/*
 * Pairs a required evseId with an optional availability for JSON mapping.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpwrChargingAvailability(
    val evseId: String,
    val availability: AvailabilityType?
)
