/*
 * Gson model for an accessibility block holding a comment list and an isAccessible flag.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXAccessibleAccessible {
    @field:Expose
    @field:SerializedName("comment")
    var comment: List<TALVENEXAccessibleComment>? = null

    @field:Expose
    @field:SerializedName("isAccessible")
    var isAccessible: Int? = null
}
