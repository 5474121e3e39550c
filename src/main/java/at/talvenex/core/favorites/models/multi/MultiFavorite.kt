/*
 * Pairs a list id with a reference id, both nullable strings read from JSON by Gson.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiFavorite (
    @SerializedName("listId")
    var listId: String? = null,
    @SerializedName("referenceId")
    var referenceId: String? = null,
)
