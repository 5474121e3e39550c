/*
 * Bicycle route options that build request parameters and travel through a Parcel and Moshi JSON;
 * transportationMode is fixed to BICYCLE.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.transportation.TransportationMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("DataClassPrivateConstructor")
@JsonClass(generateAdapter = true)
data class BikeRouteOptions(
    @Json(name = "avoidInclines")
    val avoidInclines: Boolean = false,
    @Json(name = "preferCyclingInfrastructure")
    val preferCyclingInfrastructure: Boolean = true,
) : RouteOptions {

    /**
     * Not read or written by the JSON adapter, and every instance reports BICYCLE.
     */
    @Transient
    override val transportationMode = TransportationMode.BICYCLE

    /**
     * Only true flags add an entry, each with the value "ja", and with both flags false the map is
     * empty. The defaults therefore yield just the cycling-infrastructure entry.
     */
    override fun toUrlParam(): Map<String, String> {
        val params = mutableMapOf<String, String>()

        if (avoidInclines) {
            params["anstiegevermeiden"] = "ja"
        }
        if (preferCyclingInfrastructure) {
            params["radinfrastruktur"] = "ja"
        }

        return params
    }

    /**
     * Must read in the order writeToParcel writes, avoidInclines then preferCyclingInfrastructure,
     * with nonzero meaning true.
     */
    constructor(parcelIn: Parcel) : this(
        parcelIn.readInt() != 0,
        parcelIn.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (avoidInclines) 1 else 0)
        parcel.writeInt(if (preferCyclingInfrastructure) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BikeRouteOptions> {
            override fun createFromParcel(parcel: Parcel) = BikeRouteOptions(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BikeRouteOptions>(size)
        }
    }
}
