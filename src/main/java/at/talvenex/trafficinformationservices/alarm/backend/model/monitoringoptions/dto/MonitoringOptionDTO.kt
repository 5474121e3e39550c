package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto

import java.io.Serializable

/**
 * A monitoring option as the server sends it (identifier and title).
 */
open class MonitoringOptionDTO(val identifier: String?, val title: String?) : Serializable
