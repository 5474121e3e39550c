/*
 * Monitoring option for a channel; toString gives the title for display and falls back to
 * MonitoringOption's text.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions

import java.io.Serializable

data class ChannelMonitoringOption(
    override var identifier: String?,
    override var title: String?
): MonitoringOption(identifier, title), Serializable {
    override fun toString(): String {
        return if (title != null) {
            // An open var cannot be smart-cast, so the explicit cast is required.
            title as String
        } else {
            super.toString()
        }
    }
}
