/*
 * Monitoring option for a notification type; toString returns the title when set and otherwise
 * defers to MonitoringOption.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions

import java.io.Serializable

data class NotificationMonitoringOption(
    override var identifier: String?,
    override var title: String?
): MonitoringOption(identifier, title), Serializable {
    override fun toString(): String {
        // Title is an overridable var, so Kotlin cannot smart-cast it after the null check.
        return if (title != null) {
            title as String
        } else {
            super.toString()
        }
    }

    companion object {
        /**
         * Two constants are named as titles, while MONITORING_TYPE_LIVE is named as a type.
         */
        const val MONITORING_TYPE_TITLE_IN_ADVANCE = "vorab"
        const val MONITORING_TYPE_TITLE_ONGOING = "laufend"
        const val MONITORING_TYPE_LIVE = "LIVE"
    }
}
