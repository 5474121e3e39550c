/*
 * Gson model of a name, held as a nullable type string paired with a nullable value string.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingName {
    @Expose
    @SerializedName("type")
    val type: String? = null

    @Expose
    @SerializedName("value")
    val value: String? = null
}
