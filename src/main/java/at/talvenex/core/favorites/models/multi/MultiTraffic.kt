/*
 * Holds one traffic entry read from JSON: type, road id and description, each null when the key is
 * absent.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiTraffic(
    @SerializedName("type") var type: String? = null,
    @SerializedName("roadId") var roadId: String? = null,
    @SerializedName("description") var description: String? = null
)
