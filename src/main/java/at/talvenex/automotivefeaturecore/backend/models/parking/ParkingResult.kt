/*
 * Top-level Gson model of one parking response that joins a header, the data part and a computed
 * part; each stays null when its key is absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingResult {
    @Expose
    @SerializedName("header")
    val header: ParkingResultHeader? = null

    @Expose
    @SerializedName("data")
    val data: ParkingDataClass? = null

    @Expose
    @SerializedName("computed")
    val computed: ParkingsListComputed? = null


}
