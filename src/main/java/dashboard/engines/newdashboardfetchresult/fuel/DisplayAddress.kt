/*
 * Gson model of an address: street, house number, postal code, city, country and a
 * latitude/longitude pair. Every field is nullable and keeps its null default when the JSON has no
 * such key. Each field carries @Expose, so a Gson that skips unexposed fields still reads all of
 * them.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The address the server computed for display.
 */
class DisplayAddress {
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
}
