/*
 * Result-level header, separate from TALVENEXDataHeader, holding an etag and two import stamps
 * kept as raw strings; none of them is parsed here.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXResultHeader {
    @SerializedName("etag")
    @Expose
    var etag: String? = null
        private set

    @SerializedName("lastImported")
    @Expose
    var lastImported: String? = null
        private set

    @SerializedName("lastImportedHuman")
    @Expose
    var lastImportedHuman: String? = null
        private set
}
