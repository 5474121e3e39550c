/*
 * Lists the POI categories and maps each one to drawable resources for an icon and a pin, and to a
 * string resource for its label. JSON uses the same names through the annotations. Parcelling,
 * however, stores the constant's Kotlin name and restores it with valueOf. Renaming a constant
 * therefore breaks values that were already parcelled, but leaves the JSON mapping intact.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json

enum class TalvenexCategory : PoiItemCategory {
  @Json(name = "BASE") BASE,
  @Json(name = "TRAVEL_AGENCY") TRAVEL_AGENCY,
  @Json(name = "CHRISTOPHORUS_BASE") CHRISTOPHORUS_BASE,
  @Json(name = "DRIVING_SKILLS_CENTER") DRIVING_SKILLS_CENTER,
  @Json(name = "BORDER_STATION") BORDER_STATION,
  @Json(name = "BICYCLE_STATION") BICYCLE_STATION,
  @Json(name = "STATE_CLUB") STATE_CLUB,
  @Json(name = "MOBILITY_PARK") MOBILITY_PARK;

  /**
   * The when is exhaustive, so adding a constant fails to compile until icon, pinIcon and label
   * all cover it.
   */
  override val icon: Int
    get() = when (this) {
        BASE -> R.drawable.ic_talvenex_headquarter
        TRAVEL_AGENCY -> R.drawable.ic_talvenex_travelagency
        CHRISTOPHORUS_BASE -> R.drawable.ic_talvenex_christophorus
        DRIVING_SKILLS_CENTER -> R.drawable.ic_talvenex_drivingcamp
        BORDER_STATION -> R.drawable.ic_talvenex_borderstation
        BICYCLE_STATION -> R.drawable.ic_talvenex_bikestation
        STATE_CLUB -> R.drawable.ic_talvenex_stateclub
        MOBILITY_PARK -> R.drawable.ic_talvenex_mobilitypark
    }

  override val pinIcon: Int
    get() = when (this) {
        BASE -> R.drawable.ic_talvenex_headquarter_pin
        TRAVEL_AGENCY -> R.drawable.ic_talvenex_travelagency_pin
        CHRISTOPHORUS_BASE -> R.drawable.ic_talvenex_christophorus_pin
        DRIVING_SKILLS_CENTER -> R.drawable.ic_talvenex_drivingcamp_pin
        BORDER_STATION -> R.drawable.ic_talvenex_borderstation_pin
        BICYCLE_STATION -> R.drawable.ic_talvenex_bikestation_pin
        STATE_CLUB -> R.drawable.ic_talvenex_headquarter_pin
        MOBILITY_PARK -> R.drawable.ic_talvenex_mobilitypark_pin
    }

  override val label: Int
    get() = when (this) {
        BASE -> R.string.settings_talvenexLocations_headquarters
        TRAVEL_AGENCY -> R.string.settings_talvenexLocations_travelAgencies
        CHRISTOPHORUS_BASE -> R.string.settings_talvenexLocations_christophorusLocations
        DRIVING_SKILLS_CENTER -> R.string.settings_talvenexLocations_drivingCamps
        BORDER_STATION -> R.string.settings_talvenexLocations_borderStations
        BICYCLE_STATION -> R.string.settings_talvenexLocations_bikeStations
        STATE_CLUB -> R.string.settings_talvenexLocations_stateClubs
        MOBILITY_PARK -> R.string.settings_talvenexLocations_mobilityParks
    }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  override fun describeContents(): Int {
      return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(name)
  }

  companion object {
      /**
       * Exposed as a static field so that Android's Parcelable lookup finds it under the name
       * CREATOR.
       */
      @JvmField
      val CREATOR: Parcelable.Creator<TalvenexCategory> = Creator()
  }

  class Creator : Parcelable.Creator<TalvenexCategory> {
      /**
       * Reads back the name written by writeToParcel. A null string throws from !!, and an unknown
       * name throws IllegalArgumentException from valueOf.
       */
      override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
      override fun newArray(size: Int) = arrayOfNulls<TalvenexCategory?>(size)
  }
}
