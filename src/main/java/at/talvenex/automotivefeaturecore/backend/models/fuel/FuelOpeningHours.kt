/*
 * Gson model whose only field, read from the openingHours key, nests another instance of this same
 * type.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelOpeningHours {

    @SerializedName("openingHours")
    @Expose
    var openingHours: FuelOpeningHours? = null
}
