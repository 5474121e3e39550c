/*
 * Gson model that nests the other fuel models: lists of openings, prices and addresses, plus
 * single geo data, operator, facilities and header objects. Every field starts null and stays null
 * when its JSON key is absent, so readers must check each one before use.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelData {

    @SerializedName("openings")
    @Expose
    var openings: List<FuelOpening>? = null

    @SerializedName("prices")
    @Expose
    var prices: List<FuelPrice>? = null

    @SerializedName("addresses")
    @Expose
    var addresses: List<FuelAddress>? = null

    @SerializedName("geoData")
    @Expose
    var geoData: FuelGeoData? = null

    @SerializedName("operator")
    @Expose
    var operator: FuelOperator? = null

    @SerializedName("facilities")
    @Expose
    var facilities: FuelFacilities? = null

    @SerializedName("operationMode")
    @Expose
    var operationMode: String? = null

    @SerializedName("header")
    @Expose
    var header: FuelResultHeader? = null
}
