/*
 * Gson model of one fuel station name: a type tag and a value, both nullable.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelName {

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null
}
