/*
 * One time span within a day, with from and to kept as unparsed strings.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingDay {
    @Expose @SerializedName("from") val from: String? = null
    @Expose @SerializedName("to") val to: String? = null
}
