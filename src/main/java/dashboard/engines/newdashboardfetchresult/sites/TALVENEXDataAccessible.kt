/*
 * Gson target pairing an integer accessible value with a nested parking object whose flag is a
 * Boolean.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDataAccessible {

    @SerializedName("accessible")
    @Expose
    var accessible: Int? = null

    @SerializedName("handicappedParking")
    @Expose
    var handicappedParking: TALVENEXHandicappedParking? = null
}
