/*
 * Gson fills this one list from the JSON "results" key by reflection, despite the private setter;
 * a missing key leaves it null.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoFuelFetchResultDTO {

    @SerializedName("results")
    @Expose
    var results: List<FuelResult>? = null
        private set
}
