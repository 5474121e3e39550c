/*
 * Declares the contract for marking a vehicle's maintenance item as checked, asking whether an
 * item is checked, and registering listeners that are told whether a check succeeded or failed.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehiclemaintenance

interface VehicleMaintenanceManager {
    fun checkMaintenanceItem(vehicleIdentifier: Int, maintenanceItemIdentifier: String)
    /**
     * The query takes only the maintenance item id, with no vehicle id, unlike
     * checkMaintenanceItem.
     */
    fun isMaintenanceItemChecked(maintenanceItemIdentifier: String): Boolean
    fun registerListener(listener: CheckMaintenanceItemListener)
    fun unregisterListener(listener: CheckMaintenanceItemListener)

    interface CheckMaintenanceItemListener {
        fun onCheckMaintenanceItemSuccess(vehicleId: Int, maintenanceItemId: String)
        fun onCheckMaintenanceItemFailure(vehicleId: Int, maintenanceItemId: String, error: Throwable?)
    }
}
