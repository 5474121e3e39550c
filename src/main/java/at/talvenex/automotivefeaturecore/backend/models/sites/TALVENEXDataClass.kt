/*
 * Holds the data block of one result as Gson fills it: addresses, operator, facilities, geo data,
 * a header and openings, each null when its key is absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDataClass {
    @SerializedName("addresses")
    @Expose
    var addresses: List<TALVENEXAddress>? = null
        private set

    /**
     * The JSON key is operator rather than the property name, so renaming dataOperator leaves
     * parsing intact.
     */
    @SerializedName("operator")
    @Expose
    var dataOperator: TALVENEXDataOperator? = null
        private set

    @SerializedName("facilities")
    @Expose
    var facilities: TALVENEXFacilities? = null
        private set

    @SerializedName("geoData")
    @Expose
    var geoData: TALVENEXGeoData? = null
        private set

    @SerializedName("header")
    @Expose
    var header: TALVENEXDataHeader? = null
        private set

    @SerializedName("openings")
    @Expose
    var openings: List<TALVENEXOpening>? = null
        private set
}
