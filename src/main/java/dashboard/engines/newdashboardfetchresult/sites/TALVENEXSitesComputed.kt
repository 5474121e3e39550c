/*
 * Gson model for a computed section holding category, opening-hours flags, operator and locations
 * objects.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXSitesComputed {
    @Expose
    @SerializedName("category")
    val category: TALVENEXComputedCategory? = null

    /**
     * These property names differ from their JSON keys, so renaming a property is harmless, but
     * changing the SerializedName value is not.
     */
    @Expose
    @SerializedName("openingHours")
    val computed: TALVENEXOpeningHours? = null

    @Expose
    @SerializedName("operator")
    val computedOperator: TALVENEXComputedOperator? = null

    @Expose
    @SerializedName("locations")
    val locations: TALVENEXLocations? = null
}
