package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A comment on a site's accessibility in one language.
 */
class TALVENEXAccessibleComment {
    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("content")
    @Expose
    var content: String? = null
}
