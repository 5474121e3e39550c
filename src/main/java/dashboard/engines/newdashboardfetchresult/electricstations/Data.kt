/*
 * Holds the raw data of one result as read by Gson. The mapper takes the id from header and the
 * company name from operator. It also uses the first address, the first coordinate and the
 * charging points. It does not read operationMode, facilities or openings.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("header")
    @Expose
    var header: ResultHeader? = null
    @SerializedName("chargingPoints")
    @Expose
    var chargingPoints: List<ChargingPoint>? = null
    @SerializedName("addresses")
    @Expose
    var addresses: List<Address>? = null
    @SerializedName("operationMode")
    @Expose
    var operationMode: String? = null
    @SerializedName("geoData")
    @Expose
    var geoData: GeoData? = null
    @SerializedName("facilities")
    @Expose
    var facilities: Facilities? = null
    @SerializedName("openings")
    @Expose
    var openings: List<Opening>? = null
    @SerializedName("operator")
    @Expose
    var operator: Operator? = null
}
