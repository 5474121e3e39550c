/*
 * Carries only the subtype string of a sight, read by Gson.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiSight(
    @SerializedName("subType") var subType: String? = null
)
