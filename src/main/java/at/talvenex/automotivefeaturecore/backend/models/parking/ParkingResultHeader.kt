/*
 * Gson model of response metadata: an etag and two import-time values, lastImported and
 * lastImportedHuman, kept as plain strings with no date parsing here.
 */
package at.talvenex.automotivefeaturecore.backend.models.parking

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ParkingResultHeader {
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
