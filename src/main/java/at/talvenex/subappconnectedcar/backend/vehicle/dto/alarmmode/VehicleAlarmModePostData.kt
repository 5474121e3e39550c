/*
 * Holds the single Boolean active, sent as an alarm-mode request body.
 */
package at.talvenex.subappconnectedcar.backend.vehicle.dto.alarmmode

data class VehicleAlarmModePostData(val active: Boolean)
