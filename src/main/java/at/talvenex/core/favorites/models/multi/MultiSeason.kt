/*
 * Holds one season entry read from JSON by Gson, with its from and to bounds kept as plain
 * strings.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and default to null, so missing keys stay null.
 */
data class MultiSeason(
    @SerializedName("name") var name: String? = null,
    @SerializedName("from") var from: String? = null,
    @SerializedName("to") var to: String? = null,
    @SerializedName("nowValid") var nowValid: Boolean? = null,
    @SerializedName("id") var id: String? = null

)
