/*
 * Gson target for one site's full record: header, operator, addresses, facilities, openings and
 * geo data. Each is null when its key is missing. Private setters mean Gson alone fills them.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDataClass {

    @SerializedName("header")
    @Expose
    var header: TALVENEXDataHeader? = null
        private set

    /**
     * The property is dataOperator while the JSON key is operator.
     */
    @SerializedName("operator")
    @Expose
    var dataOperator: TALVENEXDataOperator? = null
        private set

    @SerializedName("addresses")
    @Expose
    var addresses: List<TALVENEXAddress>? = null
        private set

    /**
     * TALVENEXFacilities declares no fields, so no facility content is kept.
     */
    @SerializedName("facilities")
    @Expose
    var facilities: TALVENEXFacilities? = null
        private set

    @SerializedName("openings")
    @Expose
    var openings: List<TALVENEXOpening>? = null
        private set

    @SerializedName("geoData")
    @Expose
    var geoData: TALVENEXGeoData? = null
        private set
}
