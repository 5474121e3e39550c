/*
 * Wraps the list of operation messages found under the JSON key messages. It parcels them as a
 * count followed by each message, which OperationMessage writes itself.
 */
package at.talvenex.smr.net.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationMessages(
  @Json(name = "messages") val messages: List<OperationMessage>
) : Parcelable {
  override fun describeContents(): Int = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The leading count tells createFromParcel how many messages to read back; an empty list
    // writes only 0.
    parcel.writeInt(messages.size)
    messages.forEach { operationMessage: OperationMessage ->
      operationMessage.writeToParcel(parcel, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<OperationMessages> {
    override fun createFromParcel(parcel: Parcel): OperationMessages {
      val size = parcel.readInt()
      // The list is presized to the count, and the loop reads messages in the order they were
      // written.
      val messages: MutableList<OperationMessage> = ArrayList(size)
      for (i in 0 until size) {
        messages.add(OperationMessage.createFromParcel(parcel))
      }

      return OperationMessages(messages)
    }

    override fun newArray(size: Int): Array<OperationMessages?> = arrayOfNulls(size)
  }
}
