/*
 * Holds the route preferences for camper trips, with JSON mapping through a Moshi-generated
 * adapter and hand-written Android Parcel support. copyOptions makes a changed copy and keeps
 * current values for any argument passed as null. writeToParcel and Creator.createFromParcel must
 * keep the same field order, because the parcel carries values by position only.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.FuelCosts
import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CamperRouteOptions(
    @Json(name = "avoidHighways")
    override val avoidHighways: Boolean = false,
    @Json(name = "avoidVignette")
    override val avoidVignette: Boolean = false,
    @Json(name = "avoidTolls")
    override val avoidTolls: Boolean = false,
    @Json(name = "avoidFerries")
    override val avoidFerries: Boolean = false,
    @Json(name = "avoidTunnels")
    override val avoidTunnels: Boolean = false,
    @Json(name = "avoidTunnelsSetting")
    override val avoidTunnelsSetting: AvoidTunnelSetting = AvoidTunnelSetting.ALL,
    @Json(name = "avoidCountries")
    override val avoidCountries: Boolean = false,
    @Json(name = "avoidCountriesSettings")
    override val avoidCountriesSetting: Set<String> = setOf(""),
    @Json(name = "preferredRoute")
    override val preferredRoute: PreferredRouteMode = PreferredRouteMode.FASTEST
) : GeneralCarRouteOptions, Parcelable {

    /**
     * This value is not a constructor parameter and is marked transient, so it is never read from
     * or written to JSON and is always CAMPER.
     */
    @Transient
    override val transportationMode: TransportationMode = TransportationMode.CAMPER

    /**
     * Each null argument falls back to the current value. For example, passing avoidTolls = true
     * with all other arguments null returns a copy that differs only in avoidTolls.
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


    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0, and enums as their name strings, in the order that
     * createFromParcel reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(if (avoidHighways) 1 else 0)
            writeInt(if (avoidVignette) 1 else 0)
            writeInt(if (avoidTolls) 1 else 0)
            writeInt(if (avoidFerries) 1 else 0)
            writeInt(if (avoidTunnels) 1 else 0)
            writeString(avoidTunnelsSetting.name)
            writeInt(if (avoidCountries) 1 else 0)
            // Countries
            writeInt(avoidCountriesSetting.size)
            avoidCountriesSetting.forEach { writeString(it) }
            writeString(preferredRoute.name)
        }
    }

    /**
     * Any nonzero int reads as true. valueOf throws if a stored name matches no enum constant.
     */
    class Creator : Parcelable.Creator<CamperRouteOptions> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CamperRouteOptions =
            CamperRouteOptions(
                avoidHighways = parcel.readInt() != 0,
                avoidVignette = parcel.readInt() != 0,
                avoidTolls = parcel.readInt() != 0,
                avoidFerries = parcel.readInt() != 0,
                avoidTunnels = parcel.readInt() != 0,
                avoidTunnelsSetting = AvoidTunnelSetting.valueOf(parcel.readString()!!),
                avoidCountries = parcel.readInt() != 0,
                avoidCountriesSetting = parcel.readInt().let { size ->
                    LinkedHashSet<String?>(size).apply {
                        // LinkedHashSet keeps the strings in the order they were read from the
                        // parcel.
                        repeat(size) { add(parcel.readString()) }
                    } as Set<String>
                },
                preferredRoute = PreferredRouteMode.valueOf(parcel.readString()!!)
            )

        override fun newArray(size: Int): Array<CamperRouteOptions?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CamperRouteOptions> = Creator()
    }
}
