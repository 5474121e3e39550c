/*
 * Holds import metadata for a result. It is an etag and the last import time in two forms, each
 * read by Gson as an optional string.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Header {
    @SerializedName("etag")
    @Expose
    var etag: String? = null
    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null
    @SerializedName("lastImportedHuman")
    @Expose
    var lastImportedHuman: String? = null
}
