/*
 * Converts parsed diagnostic trouble code responses into DTC models. The three mapDtcs overloads
 * accept a data envelope, a plain list or a map. The envelope and map forms unwrap to the list
 * form, which maps each entry through mapDtc and drops those it rejects.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.DtcGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC

class DtcMapper {
    /**
     * A null envelope or null data gives null, not an empty list.
     */
    fun mapDtcs(dtcGsonResponse: DataGsonResponse<List<DtcGsonResponse>>?): List<DTC>? {
        dtcGsonResponse?.let { it -> it.data?.let { return mapDtcs(it) } }
        return null
    }

    /**
     * Entries without an id are left out, so two inputs where one lacks an id give a one-element
     * list; an empty input gives an empty list.
     */
    fun mapDtcs(tripDtcsList: List<DtcGsonResponse>?): List<DTC>? {
        tripDtcsList?.let {
            val dtcsList = mutableListOf<DTC>()
            tripDtcsList.forEach {
                mapDtc(it)?.let { mappedDtc -> dtcsList.add(mappedDtc) }
            }
            return dtcsList
        }
        return null
    }

    /**
     * Only the map values are used, in the map's own iteration order, and the keys are discarded.
     */
    fun mapDtcs(dtcGsonResponse: Map<String, DtcGsonResponse>?): List<DTC>? {
        dtcGsonResponse?.let { it -> it.values?.let { return mapDtcs(it.toList()) } }
        return null
    }

    fun mapDtc(dtcGsonResponse: DtcGsonResponse?): DTC? {
        dtcGsonResponse?.let {
            // The id is the only field checked; every other field is copied across as it is, null
            // or not.
            dtcGsonResponse.id?.let {
                return DTC(
                        it,
                        dtcGsonResponse.reportedTimestamp,
                        dtcGsonResponse.deviceTimestamp,
                        dtcGsonResponse.code,
                        dtcGsonResponse.classCode,
                        dtcGsonResponse.classDescription,
                        dtcGsonResponse.description,
                        dtcGsonResponse.extendedDescription,
                        dtcGsonResponse.recommendationCode,
                        dtcGsonResponse.recommendationDescription,
                        dtcGsonResponse.faultType,
                        dtcGsonResponse.faultNumber,
                        dtcGsonResponse.mismatched,
                        dtcGsonResponse.firstReportedTimestamp,
                        dtcGsonResponse.tripId,
                        dtcGsonResponse.deviceId,
                        dtcGsonResponse.isCurrent,
                        dtcGsonResponse.firstReportedOdometer
                )
            }
        }
        return null
    }
}
