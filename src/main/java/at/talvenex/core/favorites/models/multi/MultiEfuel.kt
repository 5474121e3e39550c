/*
 * Gathers prices, charging points, facility options and two flags for an electric-fuel station,
 * mapped from JSON by Gson.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiEfuel (
    @SerializedName("prices")
    var prices: ArrayList<MultiPrices> = ArrayList(),
    @SerializedName("chargingPoints")
    var chargingPoints: ArrayList<MultiChargingPoints> = ArrayList(),
    @SerializedName("facilities")
    var facilities: MultiFacilities? = MultiFacilities(),
    @SerializedName("greenEnergy")
    var greenEnergy: Boolean? = null,
    @SerializedName("talvenexEPowerStation")
    var talvenexEPowerStation: Boolean? = null,
)
