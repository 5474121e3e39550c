/*
 * Root of one result, joining the computed block, the data block and a result header. Each is null
 * when its key is missing, and only Gson sets them.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXResult {
    @SerializedName("computed")
    @Expose
    var computed: TALVENEXResultComputed? = null
        private set

    @SerializedName("data")
    @Expose
    var data: TALVENEXDataClass? = null
        private set

    @SerializedName("header")
    @Expose
    var header: TALVENEXResultHeader? = null
        private set
}
