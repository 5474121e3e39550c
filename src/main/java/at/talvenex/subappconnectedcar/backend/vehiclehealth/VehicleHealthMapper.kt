/*
 * Converts a backend vehicle-health response, wrapped in DataGsonResponse, into the VehicleHealth
 * model by walking from the top-level object through detail sections down to individual issues,
 * and separately through maintenance items. The top-level response is passed down the whole chain
 * so each issue can look up its diagnostic code by key in the response's dtcs map and hand it to
 * the injected DtcMapper. A missing required field makes its enclosing object null: at the top
 * level that discards the whole result, while bad entries in the section, issue and maintenance
 * lists are just dropped.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.DtcGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.MaintenanceItemGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.VehicleHealthDetailsGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.VehicleHealthDetailsSectionGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.VehicleHealthGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.VehicleIssueGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealth
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealthDetailSection
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealthDetails
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleIssue
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleMaintenanceItem

class VehicleHealthMapper(private val dtcMapper: DtcMapper) {

    /**
     * Returns null when the wrapper carries no data, otherwise whatever the data mapping returns,
     * which may also be null.
     */
    fun mapVehicleHealth(vehicleHealthGsonResponse: DataGsonResponse<VehicleHealthGsonResponse>): VehicleHealth? {
        val vehicleHealthGson = vehicleHealthGsonResponse.data ?: return null
        return mapVehicleHealthData(vehicleHealthGson)
    }

    /**
     * Requires aggregateState, numIssues and carHealthDetails and returns null if any is missing
     * or the details cannot be mapped; id, fuel level, odometer and maintenance items may stay
     * null.
     */
    private fun mapVehicleHealthData(vehicleHealthGson: VehicleHealthGsonResponse): VehicleHealth? {
        val id = vehicleHealthGson.id
        val aggregateStateGson = vehicleHealthGson.aggregateState ?: return null
        // Unrecognised states fall back to "UNKNOWN"
        val state = when (aggregateStateGson) {
            "GREEN" -> "GREEN"
            "RED" -> "RED"
            "UNPLUGGED" -> "UNPLUGGED"
            "YELLOW" -> "YELLOW"
            else -> "UNKNOWN"
        }
        // A null issue count aborts the whole mapping rather than defaulting to zero.
        val numIssues = vehicleHealthGson.numIssues?.toInt() ?: return null
        val lastFuelLevel = vehicleHealthGson.lastFuelLevel
        val odometer = vehicleHealthGson.odometer
        // The full response is passed along so issues nested inside the details can resolve their
        // DTC keys; a null details result, for example when sections are absent, also makes the
        // health result null.
        val details = vehicleHealthGson.carHealthDetails?.let { mapVehicleHealthDetails(it, vehicleHealthGson) }
            ?: return null
        // Only the map's values are mapped and its keys are ignored; when maintenanceItems is
        // absent the field stays null instead of becoming an empty list.
        val maintenanceItems = vehicleHealthGson.maintenanceItems?.values?.let(::mapMaintenanceItems)

        return VehicleHealth(
            id = id,
            aggregateState = state,
            numberOfIssues = numIssues,
            details = details,
            lastFuelLevel = lastFuelLevel,
            odometer = odometer,
            maintenanceItems = maintenanceItems
        )
    }

    /**
     * Sections are required, while showContactButton is passed through unchecked, even when null.
     */
    private fun mapVehicleHealthDetails(vehicleHealthDetailsGson: VehicleHealthDetailsGsonResponse, vehicleHealthGsonResponse: VehicleHealthGsonResponse?): VehicleHealthDetails? {
        val showContactButton = vehicleHealthDetailsGson.showContactButton
        val sections = vehicleHealthDetailsGson.sections?.let {
            mapVehicleDetailsSections(it, vehicleHealthGsonResponse)
        } ?: return null

        return VehicleHealthDetails(showContactButton = showContactButton, sections = sections)
    }

    private fun mapVehicleDetailsSections(sectionsGson: List<VehicleHealthDetailsSectionGsonResponse>, vehicleHealthGsonResponse: VehicleHealthGsonResponse?): List<VehicleHealthDetailSection> {
        // mapNotNull drops sections lacking a title or issues list, so the result can be shorter
        // than the input or empty without failing.
        return sectionsGson.mapNotNull {
            mapSection(it, vehicleHealthGsonResponse)
        }
    }

    private fun mapSection(sectionGson: VehicleHealthDetailsSectionGsonResponse, vehicleHealthGsonResponse: VehicleHealthGsonResponse?) : VehicleHealthDetailSection? {
        val type = sectionGson.type
        // Title and issue list are required; type and description may be null.
        val title = sectionGson.title ?: return null
        val description = sectionGson.description
        val issues = sectionGson.issues?.let {
            mapVehicleIssues(it, vehicleHealthGsonResponse)
        } ?: return null

        return VehicleHealthDetailSection(
            type = type,
            title = title,
            description = description,
            issues = issues
        )
    }

    private fun mapVehicleIssues(vehicleIssuesGson: List<VehicleIssueGsonResponse>, vehicleHealthGsonResponse: VehicleHealthGsonResponse?): List<VehicleIssue> {
        // Issues without a title are dropped; an empty input gives an empty list.
        return vehicleIssuesGson.mapNotNull {
            mapVehicleIssue(it, vehicleHealthGsonResponse)
        }
    }

    private fun mapVehicleIssue(vehicleIssueGson: VehicleIssueGsonResponse, vehicleHealthGsonResponse: VehicleHealthGsonResponse?): VehicleIssue? {
        val title = vehicleIssueGson.title ?: return null
        val description = vehicleIssueGson.description
        val dtcKey = vehicleIssueGson.dtc
        // The issue's dtc value is used as a key into the response's dtcs map; if the response,
        // map or entry is missing, dtc is null but the issue is kept, so an issue whose key "k1"
        // is not in dtcs still appears without a code.
        val dtc = vehicleHealthGsonResponse?.dtcs?.get(dtcKey)?.let { dtcMapper.mapDtc(it) }

        return VehicleIssue(
            title = title,
            description = description,
            dtc = dtc
        )
    }

    /**
     * Skips null elements and items rejected by mapMaintenanceItem; a null collection yields an
     * empty list, keeping the input order otherwise.
     */
    private fun mapMaintenanceItems(maintenanceItemsGson: Collection<MaintenanceItemGsonResponse>?): List<VehicleMaintenanceItem> {
        val list = mutableListOf<VehicleMaintenanceItem>()
        if (maintenanceItemsGson != null) {
            for (gson in maintenanceItemsGson) {
                if (gson != null)
                {
                    val maintenanceItem = mapMaintenanceItem(gson)
                    if(maintenanceItem != null)
                    {
                        list.add(maintenanceItem)
                    }
                }
            }
        }
        return list
    }

    private fun mapMaintenanceItem(maintenanceItemGson: MaintenanceItemGsonResponse): VehicleMaintenanceItem? {
        // Each elvis return exits the function with null before the object is built, so all four
        // fields must be present.
        return VehicleMaintenanceItem(
            id = maintenanceItemGson.id ?: return null,
            name = maintenanceItemGson.name ?: return null,
            remainingTimeText = maintenanceItemGson.remainingTimeText ?: return null,
            urgencyIndicator = maintenanceItemGson.urgencyIndicator ?: return null
        )
    }
}
