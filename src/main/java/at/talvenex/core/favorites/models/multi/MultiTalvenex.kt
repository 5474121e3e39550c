package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Club-site section of the type-specific attributes: the site's categories.
 */
data class MultiTalvenex(
    @SerializedName("categories")
    var categories: ArrayList<String>? = arrayListOf()
)
