package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingTalvenexPartner {
    /**
     * The JSON key talvenexPartner, not the property name, decides the mapping.
     */
    @Expose
    @SerializedName("talvenexPartner")
    var isRatingType: Boolean? = null


}
