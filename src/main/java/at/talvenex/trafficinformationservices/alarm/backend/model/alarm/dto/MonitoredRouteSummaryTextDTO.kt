/*
 * Serializable pair of a private summary string and a map of public summaries.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

import java.io.Serializable

data class MonitoredRouteSummaryTextDTO(
    var summaryPrivate: String,
    var summaryPublic: Map<String, String>): Serializable
