/*
 * Body of one parking result as Gson reads it, grouping header, operator, geodata, addresses,
 * openings, facilities, prices and traffic infrastructure; any group missing from the JSON stays
 * null.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataClass {
    @Expose @SerializedName("header") val header: ParkingDataHeader? = null
    /**
     * Bound to the JSON key operator despite the property name dataOperator.
     */
    @Expose @SerializedName("operator") val dataOperator: ParkingDataOperator? = null
    @Expose @SerializedName("geoData") val geoData: ParkingGeoData? = null
    @Expose @SerializedName("addresses") val addresses: List<ParkingAddress>? = null
    @Expose @SerializedName("openings") val openings: List<ParkingOpening>? = null
    @Expose @SerializedName("facilities") val facilities: ParkingFacilities? = null
    @Expose @SerializedName("prices") val prices: List<ParkingPrices>? = null
    @Expose @SerializedName("trafficInfrastructure") val trafficInfrastructure: TrafficInfrastructure? = null
}
