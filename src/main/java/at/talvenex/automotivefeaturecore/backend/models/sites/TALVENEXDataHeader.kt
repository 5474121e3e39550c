/*
 * Describes a site's header inside the data block: id, categories, names, logos, pictures, a
 * quality object and two plain strings. The setters are private, so only Gson fills the fields,
 * which it writes by reflection, and other code can only read them.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDataHeader {
    @SerializedName("categories")
    @Expose
    var categories: List<String>? = null
        private set

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    /**
     * Kept as raw text, and nothing here parses it into a date.
     */
    @SerializedName("lastUpdated")
    @Expose
    var lastUpdated: String? = null
        private set

    @SerializedName("logos")
    @Expose
    var logos: List<TALVENEXLogo>? = null
        private set

    @SerializedName("names")
    @Expose
    var names: List<TALVENEXName>? = null
        private set

    /**
     * Pictures reuse the TALVENEXLogo shape, so each entry carries only an id and a url.
     */
    @SerializedName("pictures")
    @Expose
    var pictures: List<TALVENEXLogo>? = null
        private set

    @SerializedName("quality")
    @Expose
    var quality: TALVENEXQuality? = null
        private set

    @SerializedName("sst")
    @Expose
    var sst: String? = null
        private set
}
