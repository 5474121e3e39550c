/*
 * Gson model of one partner entry: id, type, name, address parts and a latitude/longitude pair as
 * flat nullable fields, plus two nested objects. Any key missing from the JSON leaves its field at
 * null, so a reader must check each value it needs before using it.
 */
package dashboard.engines.newdashboardfetchresult.partners

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One partner of the multi partner answer; the mapper needs id, name, type and both coordinates.
 */
class Result {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("street")
    @Expose
    var street: String? = null

    @SerializedName("houseNumber")
    @Expose
    var houseNumber: String? = null

    @SerializedName("postalCode")
    @Expose
    var postalCode: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null

    /**
     * Nested objects follow Gson's rules for their own types; an absent key or a JSON null leaves
     * the field null.
     */
    @SerializedName("partnerInformation")
    @Expose
    var partnerInformation: PartnerInformation? = null

    @SerializedName("openingInformation")
    @Expose
    var openingInformation: OpeningInformation? = null
}
