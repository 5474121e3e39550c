/*
 * Gson model of a titled text in one language. content is a list of strings and is null when the
 * key is missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXText {

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("content")
    @Expose
    var content: List<String>? = null
}
