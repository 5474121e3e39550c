/*
 * Gson model of result metadata: an id, a lastUpdated string, lists of logos and names, and a
 * quality record. Gson fills these fields, and other code can only read them.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelResultHeader {

    @SerializedName("id")
    @Expose
    var id: String? = null
        /**
         * Gson writes fields directly by reflection, so a private setter still lets it fill the
         * value while callers can only read it.
         */
        private set

    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
        private set

    @SerializedName("logos")
    @Expose
    var logos: List<FuelWidgetLogo>? = null
        private set

    @SerializedName("names")
    @Expose
    var names: List<FuelName>? = null
        private set

    @SerializedName("quality")
    @Expose
    var quality: FuelQuality? = null
        private set
}
