/*
 * Mutable holder filled in by the loader. Each field stays null until its own request succeeds.
 */
package at.talvenex.trafficinformationservices.alarm.loader

import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions

class AlarmDetailResponse {
    var monitoringOptions: MonitoringOptions? = null
    var connectionDetail: ConnectionDetail? = null
}
