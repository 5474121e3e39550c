/*
 * Gson model for one value/count pair, the element type of both computed classes' companyName
 * lists.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXCategoryElement {
    @field:Expose
    @field:SerializedName("count")
    var count: Int? = null
        private set

    @field:Expose
    @field:SerializedName("value")
    var value: String? = null
        private set
}
