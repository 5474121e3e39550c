/*
 * Gson target for one parking site's full record: header, facilities, geo data, traffic
 * infrastructure, addresses, openings, operator and prices. Every property is nullable, so a part
 * absent from the JSON stays null, and a list part may also arrive empty.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDataClass {
    @Expose
    @SerializedName(value = "header")
    var header: ParkingDataHeader? = null
        private set

    @Expose
    @SerializedName(value = "facilities")
    var facilities: ParkingFacilities? = null
        private set

    @Expose
    @SerializedName(value = "geoData")
    var geoData: ParkingGeoData? = null
        private set

    @Expose
    @SerializedName(value = "trafficInfrastructure")
    var trafficInfrastructure: TrafficInfrastructure? = null
        private set

    @Expose
    @SerializedName(value = "addresses")
    var addresses: List<ParkingAddress>? = null
        private set

    @Expose
    @SerializedName(value = "openings")
    var openings: List<ParkingOpening>? = null
        private set

    /**
     * The JSON key operator is read into dataOperator, so Kotlin code must use that name while the
     * wire format keeps operator.
     */
    @Expose
    @SerializedName(value = "operator")
    var dataOperator: ParkingDataOperator? = null
        private set

    @Expose
    @SerializedName(value = "prices")
    var prices: List<ParkingPrices>? = null
        private set
}
