package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Same shape as TALVENEXComputedOperator: a companyName list of value/count elements.
 */
class TALVENEXComputedCategory {
    @field:Expose
    @field:SerializedName("companyName")
    var companyName: List<TALVENEXCategoryElement>? = null
        private set
}
