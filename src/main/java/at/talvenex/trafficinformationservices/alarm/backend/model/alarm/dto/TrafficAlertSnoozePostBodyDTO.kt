/*
 * Carries one required snooze flag; as a plain class, instances compare by identity.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto

class TrafficAlertSnoozePostBodyDTO (
    val snoozeEnabled: Boolean
)
