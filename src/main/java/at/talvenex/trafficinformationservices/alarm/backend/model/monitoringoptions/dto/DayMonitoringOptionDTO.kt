/*
 * Monitoring option carrying a nullable flag for whether the day is regular.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto

import java.io.Serializable

class DayMonitoringOptionDTO(identifier: String?, title: String?, val regular: Boolean?) : MonitoringOptionDTO(identifier, title), Serializable
