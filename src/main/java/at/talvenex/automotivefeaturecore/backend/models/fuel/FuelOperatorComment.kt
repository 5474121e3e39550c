/*
 * Gson model of one operator comment with a language code and content, both nullable.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelOperatorComment {

    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null
}
