package at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions

import java.io.Serializable

/**
 * One choosable option of a traffic alert configuration (day, channel, notification duration,
 * date): its identifier sent to the server and its title shown in the form.
 */
abstract class MonitoringOption(
    open var identifier: String?,
    open var title: String?
) : Serializable
