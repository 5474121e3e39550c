/*
 * Wraps a site's coordinate list; the setter is public, so code can replace the list after
 * parsing.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXGeoData {
    @SerializedName("coordinates")
    @Expose
    var coordinates: List<TALVENEXCoordinate>? = null
}
