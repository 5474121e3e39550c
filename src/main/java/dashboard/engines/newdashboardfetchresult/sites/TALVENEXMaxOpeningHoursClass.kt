/*
 * Gson model for opening hours per weekday, each day a nullable list of TALVENEXDay entries keyed
 * by the lowercase day name.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXMaxOpeningHoursClass {
    /**
     * The days are declared alphabetically, not in week order; the SerializedName keys alone
     * decide which JSON field fills each property.
     */
    @Expose
    @SerializedName("friday")
    val friday: List<TALVENEXDay>? = null

    @Expose
    @SerializedName("monday")
    val monday: List<TALVENEXDay>? = null

    @Expose
    @SerializedName("saturday")
    val saturday: List<TALVENEXDay>? = null

    @Expose
    @SerializedName("sunday")
    val sunday: List<TALVENEXDay>? = null

    @Expose
    @SerializedName("thursday")
    val thursday: List<TALVENEXDay>? = null

    @Expose
    @SerializedName("tuesday")
    val tuesday: List<TALVENEXDay>? = null

    @Expose
    @SerializedName("wednesday")
    val wednesday: List<TALVENEXDay>? = null
}
