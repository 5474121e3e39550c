package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Data class representing a multi passroad
 * @property roadId road id
 * @property roadName road name
 * @property fromTo from to
 * @property lcID lcID
 */
data class MultiPassroad(
    @SerializedName("roadId")
    var roadId: String? = null,
    @SerializedName("roadName")
    var roadName: String? = null,
    @SerializedName("fromTo")
    var fromTo: String? = null,
    @SerializedName("lcID")
    var lcID: String? = null
)
