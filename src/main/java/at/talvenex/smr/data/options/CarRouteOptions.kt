/*
 * Holds car route preferences as an immutable data class that is serialised to JSON through a
 * Moshi-generated adapter and to a Parcel through hand-written code. copyOptions gives callers of
 * the GeneralCarRouteOptions interface a partial update. writeToParcel and the CREATOR companion
 * must handle the same fields in the same order.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.FuelCosts
import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CarRouteOptions(
    @Json(name = "avoidHighways") override val avoidHighways: Boolean = false,
    @Json(name = "avoidVignette") override val avoidVignette: Boolean = false,
    @Json(name = "avoidTolls") override val avoidTolls: Boolean = false,
    @Json(name = "avoidFerries") override val avoidFerries: Boolean = false,
    @Json(name = "avoidTunnels") override val avoidTunnels: Boolean = false,
    @Json(name = "avoidTunnelsSetting") override val avoidTunnelsSetting: AvoidTunnelSetting = AvoidTunnelSetting.ALL,
    @Json(name = "avoidCountries") override val avoidCountries: Boolean = false,
    @Json(name = "avoidCountriesSettings") override val avoidCountriesSetting: Set<String> = setOf(""),
    @Json(name = "preferredRoute") override val preferredRoute: PreferredRouteMode = PreferredRouteMode.FASTEST,
) : GeneralCarRouteOptions {
    @Transient
    override val transportationMode: TransportationMode = TransportationMode.CAR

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
        fuelCosts: FuelCosts?,
    ): GeneralCarRouteOptions =
        copy(
            avoidHighways = avoidHighways ?: this.avoidHighways,
            avoidVignette = avoidVignette ?: this.avoidVignette,
            avoidTolls = avoidTolls ?: this.avoidTolls,
            avoidFerries = avoidFerries ?: this.avoidFerries,
            avoidTunnels = avoidTunnels ?: this.avoidTunnels,
            avoidTunnelsSetting = avoidTunnelsSetting ?: this.avoidTunnelsSetting,
            avoidCountries = avoidCountries ?: this.avoidCountries,
            avoidCountriesSetting = avoidCountriesSetting ?: this.avoidCountriesSetting,
            preferredRoute = preferredRoute ?: this.preferredRoute,
        )

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Booleans go in as 1 or 0; createFromParcel treats any non-zero int as true.
        out.writeInt(if (avoidHighways) 1 else 0)
        out.writeInt(if (avoidVignette) 1 else 0)
        out.writeInt(if (avoidTolls) 1 else 0)
        out.writeInt(if (avoidFerries) 1 else 0)
        out.writeInt(if (avoidTunnels) 1 else 0)
        // Enums are written by name and rebuilt with valueOf, which throws if the name is not a
        // constant of that enum.
        out.writeString(avoidTunnelsSetting.name)
        out.writeInt(if (avoidCountries) 1 else 0)
        // The set is written as its size followed by each string; for example, two entries give 2
        // and then both strings in iteration order.
        out.writeInt(avoidCountriesSetting.size)
        for (setting in avoidCountriesSetting) {
            out.writeString(setting)
        }
        out.writeString(preferredRoute.name)
    }

    companion object CREATOR : Parcelable.Creator<CarRouteOptions> {
        override fun createFromParcel(parcel: Parcel): CarRouteOptions {
            val avoidHighways = parcel.readInt() != 0
            val avoidVignette = parcel.readInt() != 0
            val avoidTolls = parcel.readInt() != 0
            val avoidFerries = parcel.readInt() != 0
            val avoidTunnels = parcel.readInt() != 0
            val avoidTunnelsSetting = AvoidTunnelSetting.valueOf(parcel.readString()!!)
            val avoidCountries = parcel.readInt() != 0
            val size = parcel.readInt()
            // LinkedHashSet keeps the strings in the order they were written; a null string fails
            // on the !!.
            val avoidCountriesSetting = LinkedHashSet<String>(size)
            for (i in 0 until size) {
                avoidCountriesSetting.add(parcel.readString()!!)
            }
            val preferredRoute = PreferredRouteMode.valueOf(parcel.readString()!!)

            return CarRouteOptions(
                avoidHighways,
                avoidVignette,
                avoidTolls,
                avoidFerries,
                avoidTunnels,
                avoidTunnelsSetting,
                avoidCountries,
                avoidCountriesSetting,
                preferredRoute,
            )
        }

        /**
         * Lets Android allocate typed arrays when unparcelling lists of these options.
         */
        override fun newArray(size: Int): Array<CarRouteOptions?> = arrayOfNulls(size)
    }
}
