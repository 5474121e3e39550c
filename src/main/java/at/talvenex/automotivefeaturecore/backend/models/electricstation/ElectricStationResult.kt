/*
 * One entry of the fetch results, split into computed display values, raw station data and a
 * header; Gson leaves any missing part null.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationResult {
    @SerializedName("computed")
    @Expose
    var computed: ElectricStationComputed? = null

    @SerializedName("data")
    @Expose
    var data: ElectricStationData? = null

    @SerializedName("header")
    @Expose
    var header: ElectricStationResultHeader? = null
}
