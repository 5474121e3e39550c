/*
 * Holds the route preferences used when routing with a trailer, as an immutable value that Moshi
 * can read and write as JSON and that Android can pass in a Parcel. Callers change it only through
 * copyOptions, which builds a new instance. The transportation mode is fixed to TRAILER on every
 * instance.
 */
package at.talvenex.smr.data.options

import android.os.Parcelable
import at.talvenex.smr.data.transportation.FuelCosts
import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Every avoid flag defaults to false, tunnel avoidance to ALL and the preferred route to FASTEST,
 * so a JSON object with keys missing still produces a complete value.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class TrailerRouteOptions(
    @Json(name = "avoidHighways") override val avoidHighways: Boolean = false,
    @Json(name = "avoidVignette") override val avoidVignette: Boolean = false,
    @Json(name = "avoidTolls") override val avoidTolls: Boolean = false,
    @Json(name = "avoidFerries") override val avoidFerries: Boolean = false,
    @Json(name = "avoidTunnels") override val avoidTunnels: Boolean = false,
    @Json(name = "avoidTunnelsSetting") override val avoidTunnelsSetting: AvoidTunnelSetting = AvoidTunnelSetting.ALL,
    @Json(name = "avoidCountries") override val avoidCountries: Boolean = false,
    @Json(name = "avoidCountriesSettings") override val avoidCountriesSetting: Set<String> = setOf(""),
    @Json(name = "preferredRoute") override val preferredRoute: PreferredRouteMode = PreferredRouteMode.FASTEST
) : GeneralCarRouteOptions, Parcelable {

    /**
     * Kept out of the Parcel and out of JSON, so after reading from either one, the initializer
     * sets it back to TRAILER.
     */
    @IgnoredOnParcel
    @Transient
    override val transportationMode: TransportationMode = TransportationMode.TRAILER

    /**
     * A null argument keeps the current value: passing true for avoidTolls and null for everything
     * else returns a copy that differs only in avoidTolls, so null can never clear a field.
     */
    override fun copyOptions(
        avoidHighways: Boolean?,
        avoidVignette: Boolean?,
        avoidTolls: Boolean?,
        avoidFerries: Boolean?,
        avoidTunnels: Boolean?,
        avoidTunnelsSetting: AvoidTunnelSetting?,
        avoidCountries: Boolean?,
        avoidCountriesSetting: Set<String>?,
        preferredRoute: PreferredRouteMode?,
        fuelCosts: FuelCosts?
    ): GeneralCarRouteOptions = copy(
        avoidHighways = avoidHighways ?: this.avoidHighways,
        avoidVignette = avoidVignette ?: this.avoidVignette,
        avoidTolls = avoidTolls ?: this.avoidTolls,
        avoidFerries = avoidFerries ?: this.avoidFerries,
        avoidTunnels = avoidTunnels ?: this.avoidTunnels,
        avoidTunnelsSetting = avoidTunnelsSetting ?: this.avoidTunnelsSetting,
        avoidCountries = avoidCountries ?: this.avoidCountries,
        avoidCountriesSetting = avoidCountriesSetting ?: this.avoidCountriesSetting,
        preferredRoute = preferredRoute ?: this.preferredRoute
    )
}
