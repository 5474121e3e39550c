/*
 * Lists the parking kinds a point of interest can have and maps each one to drawable and string
 * resources for list icons, map pins and labels. Constants are parcelled by name, so writeToParcel
 * and CREATOR must stay in step.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.net.api.PoiItemCategory

import com.squareup.moshi.Json

enum class ParkingCategory : PoiItemCategory {
    /**
     * Every JSON name equals its constant's name, so the wire value is also what name returns and
     * what valueOf accepts.
     */
    @Json(name = "PARKING_GARAGE")
    PARKING_GARAGE,

    @Json(name = "OPEN_SPACE")
    OPEN_SPACE,

    @Json(name = "PARK_AND_RIDE")
    PARK_AND_RIDE,

    @Json(name = "PARK_AND_DRIVE")
    PARK_AND_DRIVE,

    @Json(name = "BUS_PARKING")
    BUS_PARKING,

    @Json(name = "SHORTTERMPARKING")
    SHORTTERMPARKING,

    /**
     * PUBLIC and NON_PUBLIC have no branch of their own in icon, pinIcon or label, so they fall to
     * the else defaults.
     */
    @Json(name = "PUBLIC")
    PUBLIC,

    @Json(name = "NON_PUBLIC")
    NON_PUBLIC;

    override val icon: Int get() {
        return when (this) {
            PARKING_GARAGE -> R.drawable.ic_parking_parking_garage
            OPEN_SPACE -> R.drawable.ic_parking_open_area
            PARK_AND_RIDE -> R.drawable.ic_parking_park_and_ride
            PARK_AND_DRIVE -> R.drawable.ic_parking_park_and_drive
            BUS_PARKING -> R.drawable.ic_parking_bus
            SHORTTERMPARKING -> R.drawable.ic_parking_short_time
            else -> R.drawable.ic_placeholder
        }
    }

    /**
     * Uses the same mapping as icon but picks the pin variants, with the same placeholder as the
     * fallback.
     */
    override val pinIcon: Int get() {
        return when (this) {
            PARKING_GARAGE -> R.drawable.ic_parking_parking_garage_pin
            OPEN_SPACE -> R.drawable.ic_parking_open_area_pin
            PARK_AND_RIDE -> R.drawable.ic_parking_park_and_ride_pin
            PARK_AND_DRIVE -> R.drawable.ic_parking_park_and_drive_pin
            BUS_PARKING -> R.drawable.ic_parking_bus_pin
            SHORTTERMPARKING -> R.drawable.ic_parking_short_time_pin
            else -> R.drawable.ic_placeholder
        }
    }

    override val label: Int get() {
        return when (this) {
            PARKING_GARAGE -> R.string.poi_detail_parking_parkingGarage
            OPEN_SPACE -> R.string.poi_detail_parking_openArea
            PARK_AND_RIDE -> R.string.poi_detail_parking_parkAndRide
            PARK_AND_DRIVE -> R.string.poi_detail_parking_parkAndDrive
            BUS_PARKING -> R.string.poi_detail_parking_bus
            // SHORTTERMPARKING takes its label from the parking-zone strings, while PUBLIC and
            // NON_PUBLIC share the generic parking category label.
            SHORTTERMPARKING -> R.string.poi_parkingZone_type_shortterm
            else -> R.string.poi_category_parking
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object CREATOR : Parcelable.Creator<ParkingCategory> {
        override fun createFromParcel(parcel: Parcel): ParkingCategory {
            // Reverses writeToParcel. A null string throws through !!, and a name that no constant
            // has makes valueOf throw IllegalArgumentException.
            return ParkingCategory.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ParkingCategory?> {
            return arrayOfNulls(size)
        }
    }
}
