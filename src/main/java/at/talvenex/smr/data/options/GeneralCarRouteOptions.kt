/*
 * Describes car routing choices as flags plus detail settings, and turns them into either a
 * GeneralCarTransportParameters network model or a URL query map. In both outputs the avoidTunnels
 * and avoidCountries flags decide whether their detail settings are used at all. When a flag is
 * off, its setting is ignored. Implementations supply copyOptions, which takes nullable overrides
 * including fuel costs.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.transportation.FuelCosts
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.GeneralCarTransportParameters

interface GeneralCarRouteOptions : RouteOptions {
    val avoidHighways: Boolean
    val avoidVignette: Boolean
    val avoidTolls: Boolean
    val avoidFerries: Boolean
    val avoidTunnels: Boolean
    val avoidTunnelsSetting: AvoidTunnelSetting
    val avoidCountries: Boolean
    val avoidCountriesSetting: Set<String>
    val preferredRoute: PreferredRouteMode

    fun toGeneralCarTransportParameters(): GeneralCarTransportParameters {
        // The positional order here is vignette, tolls, highways, ferries, so it must follow the
        // constructor's parameter order rather than the property order above.
        return GeneralCarTransportParameters(
            avoidVignette,
            avoidTolls,
            avoidHighways,
            avoidFerries,
            maxTunnelLength = if (avoidTunnels) avoidTunnelsSetting.lengthValue else null,
            countries = if (avoidCountries) avoidCountriesSetting else emptySet()
        )
    }

    fun copyOptions(
        avoidHighways: Boolean? = null,
        avoidVignette: Boolean? = null,
        avoidTolls: Boolean? = null,
        avoidFerries: Boolean? = null,
        avoidTunnels: Boolean? = null,
        avoidTunnelsSetting: AvoidTunnelSetting? = null,
        avoidCountries: Boolean? = null,
        avoidCountriesSetting: Set<String>? = null,
        preferredRoute: PreferredRouteMode? = null,
        fuelCosts: FuelCosts? = null
    ): GeneralCarRouteOptions

    override val transportationMode: TransportationMode

    override fun toUrlParam(): Map<String, String> {
        // For example, with highways and tolls avoided and the rest off, this yields autobahn and
        // maut, which are joined below as "autobahn,maut".
        val avoids = listOfNotNull(
            "autobahn".takeIf { avoidHighways },
            "vignette".takeIf { avoidVignette },
            "maut".takeIf { avoidTolls },
            "faehre".takeIf { avoidFerries }
        )
        val tnl = if (avoidTunnels) avoidTunnelsSetting.lengthValue else null
        val lvm = if (avoidCountries) avoidCountriesSetting else null

        return buildMap {
            // vermeiden is omitted when nothing is avoided, but strecke is always written.
            if(avoids.isNotEmpty()) put("vermeiden", avoids.joinToString(","))
            put("strecke", preferredRoute.toParamUrl())
            tnl?.let {
                put("tunnelvermeiden", it.toString())
            }
            lvm?.let {
                put("laendervermeiden", lvm.joinToString(","))
            }
        }
    }
}
