/*
 * Gson model of one station name: a type tag and its text value, both nullable.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationName {

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null
}
