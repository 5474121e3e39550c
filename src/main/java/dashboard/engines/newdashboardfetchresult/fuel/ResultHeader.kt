/*
 * Holds the header of a fuel result as Gson reads it: logos, names, id, quality and last-update
 * text, each staying null when its key is absent.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResultHeader {
    @Expose @SerializedName("logos") val logos: MutableList<FuelWidgetLogo>? = null
    @Expose @SerializedName("names") val names: MutableList<Name>? = null
    @Expose @SerializedName("id") val id: String? = null
    @Expose @SerializedName("quality") val quality: Quality? = null
    @Expose @SerializedName("lastUpdated") val lastUpdated: String? = null
}
