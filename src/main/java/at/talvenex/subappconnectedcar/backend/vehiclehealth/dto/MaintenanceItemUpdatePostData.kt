/*
 * Pairs an item id with its checked flag; either may be null.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.dto

class MaintenanceItemUpdatePostData(
    val id: String?,
    val checked:Boolean?
) {
}
