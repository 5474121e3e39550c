/*
 * Gson model of one operator comment: its language code and its text, both null when absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationOperatorComment {

    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null
}
