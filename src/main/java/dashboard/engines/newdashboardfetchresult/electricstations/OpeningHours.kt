package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data model for the opening hours of an EnergyResult
 */
class OpeningHours {

    /**
     * Gson fills this from a nested object under the same key, so the type nests inside itself;
     * absent keys stay null.
     */
    @SerializedName("openingHours")
    @Expose
    var openingHours: OpeningHours? = null

}
