/*
 * Carries an event's metadata: id, internOnly flag, import and update times, priority, reporter,
 * source provider and system, and status. All values are nullable and come straight from JSON.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DatumHeader {

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    /**
     * Nullable Boolean, so null, meaning the key was absent, differs from false.
     */
    @SerializedName("internOnly")
    @Expose
    var internOnly: Boolean? = null
        private set

    /**
     * Both timestamps stay as raw strings, and no parsing happens here.
     */
    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null
        private set

    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
        private set

    /**
     * Priority is kept as text, so any numeric ordering needs conversion by the caller.
     */
    @SerializedName("priority")
    @Expose
    var priority: String? = null
        private set

    @SerializedName("reporter")
    @Expose
    var reporter: String? = null
        private set

    @SerializedName("sourceProvider")
    @Expose
    var sourceProvider: String? = null
        private set

    @SerializedName("sourceSystem")
    @Expose
    var sourceSystem: String? = null
        private set

    @SerializedName("status")
    @Expose
    var status: String? = null
        private set

}
