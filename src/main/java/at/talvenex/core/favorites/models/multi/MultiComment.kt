/*
 * Holds text content with its language and MIME type, each mapped from the same-named JSON key.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiComment (
    @SerializedName("lang")
    var lang: String? = null,
    @SerializedName("mimetype")
    var mimetype: String? = null,
    @SerializedName("content")
    var content: String? = null,
)
