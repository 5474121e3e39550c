/*
 * Carries a single availability flag from JSON and parcels it as an int.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptionAvailability(
  @Json(name = "isAvailable") val isAvailable: Boolean
) : Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The flag is written as 1 or 0, and createFromParcel treats any non-zero int as true.
    parcel.writeInt(if (isAvailable) 1 else 0)
  }

  companion object CREATOR : Parcelable.Creator<OptionAvailability> {
    override fun createFromParcel(parcel: Parcel) = OptionAvailability(parcel.readInt() != 0)
    override fun newArray(size: Int): Array<OptionAvailability?> = arrayOfNulls(size)
  }
}
