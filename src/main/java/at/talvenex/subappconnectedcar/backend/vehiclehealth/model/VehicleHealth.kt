/*
 * Serializable health snapshot of a vehicle: an aggregate state string, issue count and nested
 * detail sections, plus optional fuel level, odometer and maintenance items.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.model

import java.io.Serializable

data class VehicleHealth(
    val id: String?,
    val aggregateState: String,
    val numberOfIssues: Int,
    val details: VehicleHealthDetails,
    val lastFuelLevel: Double?,
    val odometer: Int?,
    val maintenanceItems: List<VehicleMaintenanceItem>?
) : Serializable {

    /**
     * SOURCE retention drops this marker at compile time, so nothing at runtime limits
     * aggregateState to these constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class VehicleHealthState

    companion object {
        const val STATE_GREEN = "GREEN"
        const val STATE_YELLOW = "YELLOW"
        const val STATE_RED = "RED"
        const val STATE_UNKNOWN = "UNKNOWN"
        const val STATE_UNPLUGGED = "UNPLUGGED"
    }
}
