/*
 * Holds the station record inside each Result. The mapper reads the first name, the first logo and
 * the first address, the first coordinate and the first price group. FuelWidgetMapper does not
 * read the other fields.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data {

    @SerializedName("header") @Expose
    var header: ResultHeader? = null
    @SerializedName("geoData") @Expose
    var geoData: GeoData? = null
    @SerializedName("operator") @Expose
    var operator: Operator? = null
    @SerializedName("addresses") @Expose
    var addresses: List<Address>? = null
    @SerializedName("facilities") @Expose
    var facilities: Facilities? = null
    @SerializedName("openings") @Expose
    var openings: List<Opening>? = null
    /**
     * The mapper uses only the first element's nested price list.
     */
    @SerializedName("prices") @Expose
    var prices: List<Price>? = null
    @SerializedName("operationMode") @Expose
    var operationMode: String? = null

}
