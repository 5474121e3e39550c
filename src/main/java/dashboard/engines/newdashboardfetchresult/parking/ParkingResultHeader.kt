/*
 * Import metadata for one result: an etag plus the last import time as raw and human-readable
 * strings, all nullable.
 */
package dashboard.engines.newdashboardfetchresult.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingResultHeader {
    @Expose @SerializedName("etag") val etag: String? = null
    @Expose @SerializedName("lastImported") val lastImported: String? = null
    @Expose @SerializedName("lastImportedHuman") val lastImportedHuman: String? = null
}
