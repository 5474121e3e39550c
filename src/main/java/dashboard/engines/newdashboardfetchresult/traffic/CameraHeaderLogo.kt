/*
 * Describes one logo or picture entry with an id, source, text, url and attached comments, all
 * read from JSON.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CameraHeaderLogo {

    /**
     * The comment is a list of TrafficComment objects, not a single string, and is null when the
     * key is absent.
     */
    @SerializedName("comment")
    @Expose
    var comment: List<TrafficComment>? = null
        private set

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("source")
    @Expose
    var source: String? = null
        private set

    @SerializedName("text")
    @Expose
    var text: String? = null
        private set

    @SerializedName("url")
    @Expose
    var url: String? = null
        private set

}
