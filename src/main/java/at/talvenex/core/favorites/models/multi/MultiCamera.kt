/*
 * Carries a single nullable road identifier for a camera entry.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiCamera(
    @SerializedName("roadId")
    var roadId: String? = null
)
