/*
 * Gson target for a response whose "results" array becomes ElectricStationResult entries; the list
 * stays null when the key is missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoElectricStationFetchResultDTO {
    @SerializedName("results")
    @Expose
    var results: List<ElectricStationResult>? = null
        private set
}
