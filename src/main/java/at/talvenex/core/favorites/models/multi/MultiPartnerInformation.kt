package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Data class representing multi partner information
 * @property talvenexPartner is talvenex partner
 * @property comment comment
 */
data class MultiPartnerInformation(
    @SerializedName("talvenexPartner")
    var talvenexPartner: Boolean? = null,
    @SerializedName("comment")
    var comment: String? = null
)
