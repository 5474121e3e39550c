/*
 * Holds an event's short and long description texts in three variants each, the base, En and Other
 * fields, all nullable strings read from JSON.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DatumDescription {

    @SerializedName("longDescription")
    @Expose
    var longDescription: String? = null
        private set

    @SerializedName("longDescriptionOther")
    @Expose
    var longDescriptionOther: String? = null
        private set

    /**
     * This property takes the "longDescriptionEn" value and must be referenced by the Kotlin name
     * as it stands.
     */
    @SerializedName("longDescriptionEn")
    @Expose
    var shortDelongDescriptionEnscription: String? = null
        private set

    /**
     * Each short and long variant is independent, so any of them can be null while the others are
     * set.
     */
    @SerializedName("shortDescription")
    @Expose
    var shortDescription: String? = null
        private set

    @SerializedName("shortDescriptionEn")
    @Expose
    var shortDescriptionEn: String? = null
        private set

    @SerializedName("shortDescriptionOther")
    @Expose
    var shortDescriptionOther: String? = null
        private set

}
