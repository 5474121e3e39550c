/*
 * Top-level health payload linking the aggregate state, issue count, details, maintenance items
 * and dtcs; every property is nullable.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.dto

import com.google.gson.annotations.SerializedName

data class VehicleHealthGsonResponse(
    val id: String?,
    val aggregateState: String?,
    val numIssues: Int?,
    val carHealthDetails: VehicleHealthDetailsGsonResponse?,
    val lastFuelLevel: Double?,
    val odometer: Int?,
    val maintenanceItems: HashMap<String, MaintenanceItemGsonResponse>?,
    @SerializedName("tsh.dtcs")
    val dtcs: HashMap<String, DtcGsonResponse>?
)
