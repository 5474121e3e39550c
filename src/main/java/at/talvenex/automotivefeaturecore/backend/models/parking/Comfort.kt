/*
 * Gson target for a site's comfort amenity flags, each a nullable Boolean read from the JSON key
 * of the same name.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Comfort {
    @Expose
    @SerializedName(value = "exchangeMachine")
    var exchangeMachine: Boolean? = null

    @Expose
    @SerializedName(value = "washroom")
    var washroom: Boolean? = null

    @Expose
    @SerializedName(value = "roofed")
    var roofed: Boolean? = null

    @Expose
    @SerializedName(value = "umbrella")
    var umbrella: Boolean? = null

    @Expose
    @SerializedName(value = "elevator")
    var elevator: Boolean? = null
}
