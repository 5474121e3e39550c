/*
 * One time range, with from and to kept as raw strings; nothing here checks their format or order.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDay {
    @SerializedName("from")
    @Expose
    var from: String? = null
        private set

    @SerializedName("to")
    @Expose
    var to: String? = null
        private set
}
