/*
 * Describes a camera's header: its id, last update text, resource string, and lists of logos,
 * names and pictures. All values arrive from JSON and are null when missing.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CameraHeader {

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
        private set

    @SerializedName("logos")
    @Expose
    var logos: List<CameraHeaderLogo>? = null
        private set

    @SerializedName("names")
    @Expose
    var names: List<CameraHeaderName>? = null
        private set

    /**
     * Pictures reuse the CameraHeaderLogo shape, so each picture carries the same comment, id,
     * source, text and url fields as a logo.
     */
    @SerializedName("pictures")
    @Expose
    var pictures: List<CameraHeaderLogo>? = null
        private set

    @SerializedName("resource")
    @Expose
    var resource: String? = null
        private set

}
