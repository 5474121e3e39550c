package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Same shape as TALVENEXComputedCategory: a companyName list of value/count elements.
 */
class TALVENEXComputedOperator {
    @field:Expose
    @field:SerializedName("companyName")
    var companyName: List<TALVENEXCategoryElement>? = null
        private set
}
