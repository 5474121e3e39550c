/*
 * Gson model of a parking utilization reading: its timestamp and source, whether data is
 * available, a state string and lot counts.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so absent keys stay null; hasFreeParkingLots is stored as received,
 * not computed from freeParkingLots.
 */
data class MultiUtilization(

    @SerializedName("timestamp")
    var timestamp: String? = null,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("dataAvailable")
    var dataAvailable: Boolean? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("maxParkingLots")
    var maxParkingLots: Int? = null,
    @SerializedName("freeParkingLots")
    var freeParkingLots: Int? = null,
    @SerializedName("hasFreeParkingLots")
    var hasFreeParkingLots: Boolean? = null
)
