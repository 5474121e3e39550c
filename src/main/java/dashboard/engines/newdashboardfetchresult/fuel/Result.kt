/*
 * One entry of the response's results list, split into station data and computed values; the
 * mapper reads data and computed but not this header.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Result {

    @SerializedName("header") @Expose
    var header: ResultHeader? = null
    @SerializedName("data") @Expose
    var data: Data? = null
    @SerializedName("computed") @Expose
    var computed: Computed? = null

}
