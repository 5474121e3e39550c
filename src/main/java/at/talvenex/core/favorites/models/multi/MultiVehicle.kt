/*
 * Gson model of vehicle limits: a type string plus maximum length, height, width and weight, each
 * null when the JSON omits it.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiVehicle(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("maximumLength")
    var maximumLength: Int? = null,
    @SerializedName("maximumHeight")
    var maximumHeight: Int? = null,
    @SerializedName("maximumWidth")
    var maximumWidth: Int? = null,
    @SerializedName("maximumWeight")
    var maximumWeight: Int? = null
)
