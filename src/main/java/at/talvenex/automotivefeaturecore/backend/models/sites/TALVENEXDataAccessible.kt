/*
 * Gson model pairing an Int accessible flag with a nested handicapped-parking block; both are
 * nullable, with public setters.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXDataAccessible {
    @field:Expose
    @field:SerializedName("accessible")
    var accessible: Int? = null

    @field:Expose
    @field:SerializedName("handicappedParking")
    var handicappedParking: TALVENEXHandicappedParking? = null
}
