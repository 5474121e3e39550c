/*
 * Gson target for a parking list response, whose results, header and computed parts each stay null
 * when their JSON key is missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoParkingFetchResultDTO {
    @Expose
    @SerializedName(value = "results")
    var results: List<ParkingResult>? = null
        /**
         * The private setter leaves this read-only to Kotlin callers; Gson fills the field by
         * reflection.
         */
        private set

    @Expose
    @SerializedName(value = "header")
    var header: ParkingsListHeader? = null
        private set

    @Expose
    @SerializedName(value = "computed")
    var computed: ParkingsListComputed? = null
        private set

}
