package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Data class representing multi payment options
 * @property type type
 * @property isAvailable is available
 * @property comment comment
 */
data class MultiPaymentOptions(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("isAvailable")
    var isAvailable: Boolean? = null,
    @SerializedName("comment")
    var comment: ArrayList<MultiComment> = arrayListOf()
)
