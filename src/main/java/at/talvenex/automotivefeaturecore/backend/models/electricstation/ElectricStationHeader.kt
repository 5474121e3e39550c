/*
 * Gson target for an import header holding etag, lastImported and lastImportedHuman strings, all
 * kept unparsed; a missing key leaves its field null.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ElectricStationHeader {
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
