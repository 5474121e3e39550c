/*
 * Wraps an optional short name for an alert's administrative level. It is read from JSON and
 * parceled by writing that one nullable string and reading it back.
 */
package at.talvenex.smr.net.api.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TravelAlertAdministrativeLevel(
  @Json(name = "shortName")
  var shortName: String? = null
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(shortName)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<TravelAlertAdministrativeLevel> {
    override fun createFromParcel(parcel: Parcel): TravelAlertAdministrativeLevel {
      // readString returns null for a string written as null, so a missing name survives the round
      // trip.
      return TravelAlertAdministrativeLevel(parcel.readString())
    }

    override fun newArray(size: Int): Array<TravelAlertAdministrativeLevel?> {
      return arrayOfNulls(size)
    }
  }
}
