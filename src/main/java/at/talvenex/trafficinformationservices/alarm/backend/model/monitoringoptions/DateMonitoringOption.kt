/*
 * Monitoring option that also carries the date periods it covers, possibly null; toString shows
 * the title when present, otherwise MonitoringOption's text.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions

import java.io.Serializable

data class DateMonitoringOption(
    override var identifier: String?,
    override var title: String?,
    val periods: List<MonitoringDatePeriod>?
): MonitoringOption(identifier, title), Serializable {
    override fun toString(): String {
        return if (title != null) {
            title as String
        } else {
            super.toString()
        }
    }
}
