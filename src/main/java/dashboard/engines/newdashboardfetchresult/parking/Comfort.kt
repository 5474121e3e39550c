/*
 * Comfort flags for a parking site as Gson reads them; each Boolean binds the key of the same name
 * and stays null when missing, so callers must tell null from false.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Comfort {
    @Expose @SerializedName("elevator") var elevator: Boolean? = null
    @Expose @SerializedName("exchangeMachine") var exchangeMachine: Boolean? = null
    @Expose @SerializedName("washroom") var washroom: Boolean? = null
    @Expose @SerializedName("roofed") var roofed: Boolean? = null
    @Expose @SerializedName("umbrella") var umbrella: Boolean? = null
}
