/*
 * Gson target holding an etag and two last-imported strings, each left null when its key is
 * missing.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Header {

    @SerializedName("etag") @Expose
    var etag: String? = null
    @SerializedName("lastImportedHuman") @Expose
    var lastImportedHuman: String? = null
    @SerializedName("lastImported") @Expose
    var lastImported: String? = null

}
