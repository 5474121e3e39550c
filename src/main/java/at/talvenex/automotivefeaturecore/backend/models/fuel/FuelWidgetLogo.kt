/*
 * Gson model of a logo reference with an id, a source and a url; each is null when the answer
 * omits it.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelWidgetLogo {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("source")
    @Expose
    var source: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null
}
