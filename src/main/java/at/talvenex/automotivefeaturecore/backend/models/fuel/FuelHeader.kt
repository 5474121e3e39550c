/*
 * Gson model for an etag and two last-imported strings; no date parsing happens here, and missing
 * keys leave fields null.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FuelHeader {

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
