/*
 * Gson model for a result's header metadata: an etag and the last import time in two string forms,
 * neither of them parsed.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXResultHeader {
    @Expose
    @SerializedName("etag")
    val etag: String? = null

    @Expose
    @SerializedName("lastImported")
    val lastImported: String? = null

    @Expose
    @SerializedName("lastImportedHuman")
    val lastImportedHuman: String? = null
}
