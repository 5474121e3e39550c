/*
 * Gson target for a result's header: id, last update string, names, a station flag and quality
 * data.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationResultHeader {
    @SerializedName("id")
    @Expose
    var id: String? = null
        /**
         * Gson writes the field by reflection, so the private setter blocks only Kotlin callers
         * and does not stop deserialization.
         */
        private set

    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
        private set

    @SerializedName("names")
    @Expose
    var names: List<ElectricStationName>? = null
        private set

    @SerializedName("talvenexEPowerStation")
    @Expose
    var talvenexEPowerStation: Boolean? = null
        private set

    @SerializedName("quality")
    @Expose
    var quality: ElectricStationQuality? = null
        private set
}
