/*
 * Monitoring option for a day choice with a nullable regular flag; toString prefers the title over
 * MonitoringOption's fallback.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions

import java.io.Serializable

data class DayMonitoringOption(
    override var identifier: String?,
    override var title: String?,
    val regular: Boolean?
) : MonitoringOption(identifier, title), Serializable {

    override fun toString(): String {
        return if (title != null) {
            title as String
        } else {
            super.toString()
        }
    }

    companion object {
        /**
         * Compile-time constant, inlined at every use site.
         */
        const val ONCE_OPTION = "ONCE"
    }
}
