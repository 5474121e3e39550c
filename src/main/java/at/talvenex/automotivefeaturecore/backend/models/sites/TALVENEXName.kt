package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * TALVENEXDataHeader keeps a list of these, so one header can carry several type/value pairs.
 */
class TALVENEXName {
    @SerializedName("type")
    @Expose
    var type: String? = null
        private set

    @SerializedName("value")
    @Expose
    var value: String? = null
        private set
}
