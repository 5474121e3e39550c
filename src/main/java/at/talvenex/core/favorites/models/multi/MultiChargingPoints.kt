/*
 * Holds one charging-point record read by Gson, with payments, plugs and vehicles kept as plain
 * string lists.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so JSON keys that are absent leave the lists empty and the other
 * fields null.
 */
data class MultiChargingPoints (
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("cost")
    var cost: String? = null,
    @SerializedName("payments")
    var payments: ArrayList<String> = ArrayList(),
    @SerializedName("plugs")
    var plugs: ArrayList<String> = ArrayList(),
    @SerializedName("vehicles")
    var vehicles: ArrayList<String> = ArrayList(),
    @SerializedName("roaming")
    var roaming: Boolean? = null,
)
