/*
 * An id and url pair kept as raw strings; the url is not parsed or validated here.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXLogo {
    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("url")
    @Expose
    var url: String? = null
        private set
}
