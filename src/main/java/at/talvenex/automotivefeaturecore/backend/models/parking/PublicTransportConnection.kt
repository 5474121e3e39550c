/*
 * Gson model that holds one string read from the JSON key linkVAO, or null when that key is
 * absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PublicTransportConnection {


    @Expose
    @SerializedName("linkVAO")
    var linkVAO: String? = null
}
