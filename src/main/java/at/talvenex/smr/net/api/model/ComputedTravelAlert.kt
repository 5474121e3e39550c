/*
 * Holds a distance and a timestamp computed for an alert. The value is read from JSON through a
 * generated Moshi adapter and passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must keep the same order: a presence int, then the double only when that int is
 * 1, then the Instant as a Serializable.
 */
package at.talvenex.smr.net.api.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class ComputedTravelAlert(

  @Json(name = "distanceToUserCoordinates")
  var distanceToUserCoordinates: Double? = null,

  @Json(name = "lastUpdated")
  var lastUpdated: Instant? = null
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val distanceToUserCoordinates = this.distanceToUserCoordinates
    // A leading flag marks whether the distance is present.
    if (distanceToUserCoordinates == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeDouble(distanceToUserCoordinates)
    }
    parcel.writeSerializable(lastUpdated)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ComputedTravelAlert> {
    override fun createFromParcel(parcel: Parcel): ComputedTravelAlert {
      // A leading 0 means no double was written, so nothing is read for it and the next value read
      // is the Instant.
      return ComputedTravelAlert(
          if (parcel.readInt() == 0) null else parcel.readDouble(),
          parcel.readSerializable() as Instant?)
    }

    override fun newArray(size: Int): Array<ComputedTravelAlert?> {
      return arrayOfNulls(size)
    }
  }

}
