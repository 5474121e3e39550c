/*
 * Holds one operation message, decoded by Moshi with an optional country code, title and time
 * window and a required text. It travels between Android components as a Parcelable. writeToParcel
 * and createFromParcel must handle the fields in the same order, and the Instants are sent as
 * Serializable.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class OperationMessage(
  @Json(name = "countryCode") val countryCode: String?,
  @Json(name = "title") val title: String?,
  @Json(name = "text") val text: String,
  @Json(name = "startTime") val startTime: Instant?,
  @Json(name = "endTime") val endTime: Instant?
) : Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(countryCode)
    parcel.writeString(title)
    parcel.writeString(text)
    parcel.writeSerializable(startTime)
    parcel.writeSerializable(endTime)
  }

  companion object CREATOR : Parcelable.Creator<OperationMessage> {
    override fun createFromParcel(parcel: Parcel): OperationMessage {
      // Reads must follow the write order exactly; casting text to String makes a null text throw
      // instead of building an object.
      return OperationMessage(
          parcel.readString(),
          parcel.readString(),
          parcel.readString() as String,
          parcel.readSerializable() as Instant?,
          parcel.readSerializable() as Instant?
      )
    }

    override fun newArray(size: Int): Array<OperationMessage?> = arrayOfNulls(size)
  }
}
