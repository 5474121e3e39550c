/*
 * Gson model for one result entry, grouping its computed, data and header sections; each section
 * stays null when the JSON omits it.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXResult {
    @Expose
    @SerializedName("computed")
    val computed: TALVENEXResultComputed? = null

    @Expose
    @SerializedName("data")
    val data: TALVENEXDataClass? = null

    @Expose
    @SerializedName("header")
    val header: TALVENEXResultHeader? = null
}
