/*
 * Describes one authentication option by type and availability, with attached comments. The scalar
 * fields default to null and the comments default to an empty list.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class MultiAuthenticationOptions(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("isAvailable")
    var isAvailable: Boolean? = null,
    @SerializedName("comment")
    var comment: ArrayList<MultiComment> = arrayListOf()
)
