package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A logo of a fuel station; the mapper takes the url of the first.
 */
class FuelWidgetLogo {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("source")
    @Expose
    var source: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null
}
