/*
 * Gson target for a station's "data" object: addresses, charging points, facilities, geodata,
 * header, openings, operation mode and operator, each null when its key is absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationData {
    @SerializedName("addresses")
    @Expose
    var addresses: List<ElectricStationAddress>? = null

    @SerializedName("chargingPoints")
    @Expose
    var chargingPoints: List<AutoChargingPoint>? = null

    @SerializedName("facilities")
    @Expose
    var facilities: ElectricStationFacilities? = null

    @SerializedName("geoData")
    @Expose
    var geoData: ElectricStationGeoData? = null

    /**
     * Uses ElectricStationResultHeader, the same type as the result's own header, not
     * ElectricStationHeader.
     */
    @SerializedName("header")
    @Expose
    var header: ElectricStationResultHeader? = null

    @SerializedName("openings")
    @Expose
    var openings: List<ElectricStationOpening>? = null

    @SerializedName("operationMode")
    @Expose
    var operationMode: String? = null

    @SerializedName("operator")
    @Expose
    var operator: ElectricStationOperator? = null
}
