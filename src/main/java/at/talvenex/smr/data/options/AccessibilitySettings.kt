/*
 * Holds three route-barrier avoidance flags and converts them between an Android Parcel, Moshi
 * JSON, a RouteBarriers list and URL tokens. fromRouteBarriers and accessibilitySettingsList map
 * between the flags and a barrier list. A list converted both ways keeps its set of barriers but
 * loses duplicates and its original order.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.model.RouteBarriers
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("DataClassPrivateConstructor")
@JsonClass(generateAdapter = true)
data class AccessibilitySettings(
    @Json(name = "noStairs")
    val noStairs: Boolean = false,

    @Json(name = "noEscalators")
    val noEscalators: Boolean = false,

    @Json(name = "noElevators")
    val noElevators: Boolean = false
) : Parcelable {
    /**
     * Reads the three flags as ints in the same order writeToParcel writes them, and any nonzero
     * int reads as true. Reordering either side would silently swap flags.
     */
    constructor(parcelIn: Parcel) : this(
        parcelIn.readInt() != 0,
        parcelIn.readInt() != 0,
        parcelIn.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (noStairs) 1 else 0)
        parcel.writeInt(if (noEscalators) 1 else 0)
        parcel.writeInt(if (noElevators) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Computed once at construction and true when at least one barrier is avoided; the data class
     * is immutable, so it never goes stale.
     */
    val enabled = noStairs || noEscalators || noElevators

    val accessibilitySettingsList: List<RouteBarriers>
        get() = listOfNotNull(
            if (noStairs) RouteBarriers.STAIRS else null,
            if (noElevators) RouteBarriers.ELEVATOR else null,
            if (noEscalators) RouteBarriers.ESCALATOR else null
        )

    /**
     * Returns one token per set flag in stairs, elevators, escalators order, and an empty list
     * when nothing is set.
     */
    fun toUrlParam(): List<String> {
        return listOfNotNull(
            if (noStairs) "treppen" else null,
            if (noElevators) "aufzuege" else null,
            if (noEscalators) "rolltreppen" else null
        )
    }

    companion object {
        fun fromRouteBarriers(items: List<RouteBarriers>) = AccessibilitySettings(
            noStairs = items.any { it == RouteBarriers.STAIRS },
            noEscalators = items.any { it == RouteBarriers.ESCALATOR },
            noElevators = items.any { it == RouteBarriers.ELEVATOR }
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<AccessibilitySettings> {
            override fun createFromParcel(parcel: Parcel) = AccessibilitySettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AccessibilitySettings>(size)
        }
    }
}
