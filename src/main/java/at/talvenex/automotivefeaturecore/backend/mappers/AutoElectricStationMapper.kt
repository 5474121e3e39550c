/*
 * Converts the charging-station search answer into the app's AutoElectricStation list. Each result
 * that has data becomes one station. Its header, first address, first coordinate, charging-point
 * plugs, operator phone and computed opening information are copied across. Anything missing gets
 * a fallback, so callers never see nulls from the response.
 */
package at.talvenex.automotivefeaturecore.backend.mappers

import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStation
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationFetchResultDTO
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlug
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlugType
import com.google.android.gms.maps.model.LatLng

/**
 * Holds no state, so one instance can map any number of answers.
 */
class AutoElectricStationMapper {
    /**
     * Result order is kept, and the answer object is only read.
     */
    fun parseElectricStations(dto: AutoElectricStationFetchResultDTO): List<AutoElectricStation> {
        // A null results list yields an empty list. Entries without data are dropped.
        return dto.results?.mapNotNull { result ->
            val data = result?.data
            if (data == null) {
                null
            } else {
                // The header inside data wins; the result's own header is used only when data has
                // none.
                val header = data.header ?: result.header
                // Only the first address and the first coordinate are used. Street and house
                // number are later joined with one space after null or empty parts are dropped:
                // "Main" and "5" give "Main 5", and a missing number gives "Main".
                val address = data.addresses?.firstOrNull()
                val coordinate = data.geoData?.coordinates?.firstOrNull()

                // One plug entry per plug of each charging point. Plug names Gson does not know
                // arrive as null and become UNKNOWN.
                val plugs = ArrayList<AutoElectricStationPlug>()
                // A station without charging points ends up with an empty plug list.
                data.chargingPoints.orEmpty().forEach { chargingPoint ->
                    chargingPoint.plugs.forEach { plugType ->
                        val plug = plugType ?: AutoElectricStationPlugType.UNKNOWN
                        // Example: two charging points with plugs [A, B] and [C] give three
                        // entries; the first two share the first point's id and capacity. iconName
                        // is the enum constant's name in lower case, so renaming a constant
                        // changes it.
                        plugs.add(
                            AutoElectricStationPlug(
                                id = chargingPoint.id.orEmpty(),
                                capacityKw = chargingPoint.capacityKw?.toInt() ?: 0,
                                name = AutoElectricStationPlugType.mapPlug(plug),
                                iconName = plug.name.lowercase(),
                                plug = plug
                            )
                        )
                    }
                }

                // Missing fields fall back to defaults: strings become empty, coordinates
                // 0.0/0.0, and the opening minutes -1 when opening information is absent.
                AutoElectricStation(
                    identifier = header?.id.orEmpty(),
                    name = header?.names?.firstOrNull()?.value.orEmpty(),
                    talvenexEPowerStation = header?.talvenexEPowerStation ?: false,
                    streetAndHouseNumber = listOfNotNull(address?.street, address?.houseNumber)
                        .filter { it.isNotEmpty() }
                        .joinToString(" "),
                    postalCode = address?.postalCode.orEmpty(),
                    city = address?.city.orEmpty(),
                    location = LatLng(coordinate?.latitude ?: 0.0, coordinate?.longitude ?: 0.0),
                    referenceId = data.operationMode.orEmpty(),
                    stationPlugs = plugs,
                    operatorLogoId = result.computed?.operatorLogoId.orEmpty(),
                    minutesLeftOpen = result.computed?.openingInformation?.minutesLeftOpen ?: -1,
                    minutesLeftClose = result.computed?.openingInformation?.minutesLeftClosed ?: -1,
                    phoneNumber = data.`operator`?.phone.orEmpty()
                )
            }
        } ?: emptyList()
    }
}
