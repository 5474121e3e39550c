/*
 * Gson reads the header object into these fields, each left null when its key is missing. Setters
 * are private, so values come only from deserialization.
 */
package dashboard.engines.newdashboardfetchresult.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Site header as parsed by Gson. Logos and pictures share the TALVENEXLogo shape, and lastUpdated
 * stays an unparsed string.
 */
class TALVENEXDataHeader {

    /**
     * id is held as a plain string with no format check.
     */
    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("logos")
    @Expose
    var logos: List<TALVENEXLogo>? = null
        private set

    @SerializedName("pictures")
    @Expose
    var pictures: List<TALVENEXLogo>? = null
        private set

    /**
     * names, quality and categories are filled the same way.
     */
    @SerializedName("names")
    @Expose
    var names: List<TALVENEXName>? = null
        private set

    @SerializedName("quality")
    @Expose
    var quality: TALVENEXQuality? = null
        private set

    /**
     * categories holds plain strings, not the value-count TALVENEXCategoryElement used elsewhere.
     */
    @SerializedName("categories")
    @Expose
    var categories: List<String>? = null
        private set

    @SerializedName("sst")
    @Expose
    var sst: String? = null
        private set

    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
        private set
}
