/*
 * Holds one diagnostic trouble code record as parsed from the backend, with every field nullable
 * so missing JSON values need no defaults; creation and update times are kept as strings, while
 * reported, device and first-reported times are typed as Date.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.dto

import java.util.Date

data class DtcGsonResponse (
    val id: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val reportedTimestamp: Date?,
    val deviceTimestamp: Date?,
    val code: String?,
    val classCode: String?,
    val classDescription: String?,
    val description: String?,
    val extendedDescription: String?,
    val recommendationCode: String?,
    val recommendationDescription: String?,
    val faultType: String?,
    val faultNumber: Int?,
    val mismatched: Boolean?,
    val firstReportedTimestamp: Date?,
    val tripId: String?,
    val deviceId: String?,
    val isCurrent: Boolean?,
    val firstReportedOdometer: Int?
)
