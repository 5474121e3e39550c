/*
 * Turns the Gson-read response into dashboard widget data, one entry per result that has an id, an
 * operator company name and coordinates. For each result, mapElectricStations pulls out the
 * address, location, opening minutes and logo, with fallbacks. It reduces the charging points to
 * one per distinct plug combination and turns each kept point into a StationPlug through mapPlug.
 * mapElectricStationsWidgetData then checks the required fields and throws
 * IllegalArgumentException when one is missing. mapElectricStations catches that exception, prints
 * a message and drops the result.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.android.gms.maps.model.LatLng
import dashboard.engines.newdashboardfetchresult.electricstations.DashboardElectricStationsWidgetFetchResult.DashboardElectricStationsWidgetData

class ElectricStationsWidgetMapper {
    /**
     * A null results list gives an empty result instead of an error. A null entry inside the list
     * passes through the safe calls, then fails the identifier check and is dropped.
     */
    fun mapElectricStations(results: DashboardElectricStationsWidgetFetchResultDTO): DashboardElectricStationsWidgetFetchResult {
        if (results.results == null) {
            return DashboardElectricStationsWidgetFetchResult(emptyList(), false)
        }

        // Each result maps to a widget entry, or to null when validation fails. The trailing
        // filterNotNull removes the nulls, so surviving stations keep their response order.
        val electricStationsWidgetData: MutableList<DashboardElectricStationsWidgetData> = results.results.map {
            val header = it?.data?.header
            val addresses = it?.data?.addresses
            val geoData = it?.data?.geoData
            val computed = it?.computed

            val identifier = header?.id
            val name = it?.data?.operator?.companyName
            val talvenexEPowerStation = header?.talvenexEPowerStation ?: false
            // Street and house number are always joined with a space. With only a street "Main St"
            // this gives "Main St ", and with neither it gives " ".
            val street = (addresses?.firstOrNull()?.street ?: "") + " " + (addresses?.firstOrNull()?.houseNumber ?: "")
            val postalCode = addresses?.firstOrNull()?.postalCode ?: ""
            val city = addresses?.firstOrNull()?.city ?: ""
            val operatorLogoId = computed?.operatorLogoId ?: "default"

            // Only the first coordinate is used. Location stays null unless both latitude and
            // longitude are present, and a null location later drops the result.
            val latitude = geoData?.coordinates?.firstOrNull()?.latitude
            val longitude = geoData?.coordinates?.firstOrNull()?.longitude

            val location: LatLng? = if (latitude != null && longitude != null) {
                LatLng(latitude, longitude)
            } else {
                null
            }

            // A result without opening information reads as 0 minutes left open and 0 minutes left
            // closed.
            val minutesLeftOpen = computed?.openingInformation?.minutesLeftOpen ?: 0
            val minutesLeftClosed = computed?.openingInformation?.minutesLeftClosed ?: 0

            val plugSet: MutableSet<String> = mutableSetOf()
            val usedChargingPoints: MutableList<ChargingPoint> = mutableListOf()

            it?.data?.chargingPoints?.map { it.plugs }

            // keep only the first charging point with an id for each distinct plug combination
            it?.data?.chargingPoints?.forEach {

                // The key is the point's non-null plugs, sorted by enum declaration order and
                // rendered by toString. So [CCS_TYP2, TYP2] and [TYP2, CCS_TYP2] both give "[TYP2,
                // CCS_TYP2]" and count as one combination. A point with no plugs gives "[]".
                val plugsAsString = it.plugs.toList().filterNotNull().sorted().toString()

                if (it.id != null && !plugSet.contains(plugsAsString)) {
                    plugSet.add(plugsAsString)
                    usedChargingPoints.add(it)
                }
            }
            val stationPlugs: ArrayList<StationPlug> = arrayListOf()

            usedChargingPoints.forEach {
                // A point without an id is skipped; such points never enter plugSet, so a later
                // point with the same plugs is used instead.
                if (it.id != null) {
                    // The plug shown is the point's first plug in its unsorted order. For
                    // [CCS_TYP2, TYP2] that is CCS_TYP2, labelled "CCS/Combo 2", and with no plugs
                    // it is UNKNOWN ("Sonstige"). capacityKw is truncated toward zero, so 22.7
                    // becomes 22, and a missing value gives 0.
                    stationPlugs.add(
                        StationPlug(
                            it.id ?: "",
                            it.capacityKw?.toInt() ?: 0,
                            mapPlug(it.plugs.firstOrNull() ?: ElectricStationPlugType.UNKNOWN),
                            "",
                            it.plugs.firstOrNull() ?: ElectricStationPlugType.UNKNOWN
                        )
                    )
                }
            }


            // A missing identifier, name or location makes the call throw. The catch turns that
            // into a null entry so the remaining results are still mapped.
            try {
                mapElectricStationsWidgetData(
                    identifier,
                    name,
                    talvenexEPowerStation,
                    street,
                    postalCode,
                    city,
                    location,
                    stationPlugs,
                    operatorLogoId,
                    minutesLeftOpen,
                    minutesLeftClosed
                )
            } catch (e: IllegalArgumentException) {
                print("Could not map electric station: ${e.localizedMessage}")
                null
            }
        }.filterNotNull().toMutableList()

        return DashboardElectricStationsWidgetFetchResult(electricStationsWidgetData, false)
    }

    /**
     * Checks identifier, then name, then location, and throws IllegalArgumentException naming the
     * first one that is null. After the checks, Kotlin smart-casts all three to non-null for the
     * WidgetElectricStation constructor.
     */
    private fun mapElectricStationsWidgetData(
        identifier: String?,
        name: String?,
        talvenexEPowerStation: Boolean,
        street: String,
        postalCode: String,
        city: String,
        location: LatLng?,
        stationPlugs: ArrayList<StationPlug>,
        operatorLogoId: String,
        minutesLeftOpen: Int,
        minutesLeftClosed: Int
    ): DashboardElectricStationsWidgetData {
        if (identifier == null) {
            throw IllegalArgumentException("identifier is null")
        }
        if (name == null) {
            throw IllegalArgumentException("name is null")
        }
        if (location == null) {
            throw IllegalArgumentException("location is null")
        }

        return DashboardElectricStationsWidgetData(
            WidgetElectricStation(
                identifier,
                name,
                talvenexEPowerStation,
                street,
                postalCode,
                city,
                location,
                "",
                stationPlugs,
                operatorLogoId,
                minutesLeftOpen,
                minutesLeftClosed
            )
        )
    }

    /**
     * Maps each plug type to its display label. This when is an expression with no else branch, so
     * a new ElectricStationPlugType constant will not compile here until it gets a label.
     */
    private fun mapPlug(it: ElectricStationPlugType): String {
        return when (it) {
            ElectricStationPlugType.SCHUKO_PLUG -> "Schuko"
            ElectricStationPlugType.TYP1 -> "Typ 1"
            ElectricStationPlugType.TYP2 -> "Typ 2"
            ElectricStationPlugType.TYP3 -> "Typ 3"
            ElectricStationPlugType.CCS_TYP1 -> "CCS/Combo 1"
            ElectricStationPlugType.CCS_TYP2 -> "CCS/Combo 2"
            ElectricStationPlugType.CHA_DE_MO -> "CHAdeMO"
            ElectricStationPlugType.CEE_THREE_POLE -> "CEE 3-polig"
            ElectricStationPlugType.CEE_FIVE_POLE -> "CEE 5-polig"
            ElectricStationPlugType.TESLA -> "Tesla Supercharger"
            ElectricStationPlugType.IEC_60309_2_RED_32A -> "IEC_60309-2_RED_32A"
            ElectricStationPlugType.UNKNOWN -> "Sonstige"
        }
    }
}
