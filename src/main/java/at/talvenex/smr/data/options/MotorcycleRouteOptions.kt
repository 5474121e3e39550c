/*
 * Holds motorcycle route preferences as an immutable value that Moshi can convert to and from JSON
 * and Android can pass in a Parcel. copyOptions builds changed copies through the data class copy.
 * writeToParcel and Creator.createFromParcel must stay in step, because fields are read back in
 * exactly the order they were written. CREATOR exposes the Creator where the platform looks for
 * it.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.FuelCosts
import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MotorcycleRouteOptions(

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
     * This is fixed for every instance and is not a constructor parameter, so it goes neither into
     * JSON nor into the parcel.
     */
    @Transient
    override val transportationMode = TransportationMode.MOTORCYCLE

    /**
     * A null argument keeps the current value, so passing true for avoidTolls and null for the
     * rest returns a new instance that differs only in avoidTolls, and this one is left unchanged.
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
    ): GeneralCarRouteOptions {
        return copy(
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

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1 or 0 and enums by constant name, so any change to this order needs
     * the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (avoidHighways) 1 else 0)
        parcel.writeInt(if (avoidVignette) 1 else 0)
        parcel.writeInt(if (avoidTolls) 1 else 0)
        parcel.writeInt(if (avoidFerries) 1 else 0)
        parcel.writeInt(if (avoidTunnels) 1 else 0)
        parcel.writeString(avoidTunnelsSetting.name)
        parcel.writeInt(if (avoidCountries) 1 else 0)
        with(parcel) {
            // The count comes first so the reader knows how many strings follow; a set of two
            // strings writes 2 and then both strings.
            writeInt(avoidCountriesSetting.size)
            for (value in avoidCountriesSetting) writeString(value)
        }
        parcel.writeString(preferredRoute.name)
    }

    class Creator : Parcelable.Creator<MotorcycleRouteOptions> {
        /**
         * Arguments are positional and follow writeToParcel's order. Any non-zero int reads as
         * true, and valueOf throws IllegalArgumentException for a name with no matching constant.
         */
        override fun createFromParcel(parcel: Parcel) = MotorcycleRouteOptions(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                AvoidTunnelSetting.valueOf(parcel.readString()),
                parcel.readInt() != 0,
                mutableSetOf<String>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(parcel.readString())
                    }
                },
                PreferredRouteMode.valueOf(parcel.readString())
        )

        override fun newArray(size: Int): Array<MotorcycleRouteOptions?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MotorcycleRouteOptions> = Creator()
    }
}
