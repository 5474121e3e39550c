/*
 * One nullable accessibility flag: null means the key was absent, and the setter is public.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TALVENEXHandicappedParking {
    @SerializedName("isAccessible")
    @Expose
    var isAccessible: Boolean? = null
}
