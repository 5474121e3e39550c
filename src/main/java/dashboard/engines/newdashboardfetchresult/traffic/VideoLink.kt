/*
 * Holds a picture URL that Gson reads from the pictureUrl key.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoLink {
    @SerializedName("pictureUrl")
    @Expose
    var pictureURL: String? = null
}
