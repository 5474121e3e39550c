package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Same shape as TALVENEXComputedCategory: a read-only companyName list.
 */
class TALVENEXComputedOperator {

    @SerializedName("companyName")
    @Expose
    var companyName: List<TALVENEXCategoryElement>? = null
        private set
}
