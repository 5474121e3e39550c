/*
 * Gson model that groups the facilities of a parking entry: a list of Parking items plus safety,
 * communication, comfort and public-transport parts, each left null when its JSON key is absent.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingFacilities {
    /**
     * Both a JSON null and a missing key leave this list null, not empty.
     */
    @Expose
    @SerializedName("parking")
    var parking: List<Parking>? = null

    @Expose
    @SerializedName("safety")
    var safety: Safety? = null

    @Expose
    @SerializedName("communication")
    var communication: Communication? = null

    @Expose
    @SerializedName("comfort")
    var comfort: Comfort? = null

    @Expose
    @SerializedName("publicTransportConnection")
    var publicTransportConnection: PublicTransportConnection? = null


}
