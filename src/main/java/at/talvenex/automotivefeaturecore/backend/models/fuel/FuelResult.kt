/*
 * Top-level Gson result with three parts, computed, data and header. Each part is a separate model
 * and stays null when its key is missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelResult {

    @SerializedName("computed")
    @Expose
    var computed: FuelComputed? = null

    @SerializedName("data")
    @Expose
    var data: FuelData? = null

    @SerializedName("header")
    @Expose
    var header: FuelResultHeader? = null
}
