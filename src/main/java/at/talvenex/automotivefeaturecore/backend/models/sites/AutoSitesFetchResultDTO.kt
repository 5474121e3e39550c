/*
 * Gson target for a sites fetch result, made of computed, results and header blocks, all nullable
 * and settable only inside the class.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoSitesFetchResultDTO {
    @field:Expose
    @field:SerializedName("computed")
    var computed: TALVENEXSitesComputed? = null
        private set

    @field:Expose
    @field:SerializedName("results")
    var data: List<TALVENEXResult>? = null
        private set

    @field:Expose
    @field:SerializedName("header")
    var header: TALVENEXSitesHeader? = null
        private set
}
