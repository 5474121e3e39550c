package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data model for an EnergyResult header
 */
class ResultHeader {

    /**
     * General id of the EnergyResult
     */
    @Expose
    @SerializedName("id")
    val id: String? = null

    /**
     * Last updated date
     */
    @Expose
    @SerializedName("lastUpdated")
    val lastUpdated: String? = null

    /**
     * The names of this EnergyResult
     */
    @Expose
    @SerializedName("names")
    val names: List<Name>? = null

    /**
     * Whether this EnergyResult is an TalvenexEPowerStation
     */
    @Expose
    @SerializedName("talvenexEPowerStation")
    val talvenexEPowerStation: Boolean? = null

    /**
     * EnergyResult quality
     */
    @Expose
    @SerializedName("quality")
    val quality: Quality? = null
}
