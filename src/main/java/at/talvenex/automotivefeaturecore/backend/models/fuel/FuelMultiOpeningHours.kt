/*
 * One opening interval, with its from and to times kept as raw strings that stay null when
 * missing.
 */
package at.talvenex.automotivefeaturecore.backend.models.fuel

import com.google.gson.annotations.SerializedName

data class FuelMultiOpeningHours(
    @SerializedName("from")
    var from: String? = null,

    @SerializedName("to")
    var to: String? = null
)
