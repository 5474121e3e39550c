/*
 * Models two optional communication flags for a parking place, decoded from JSON by Moshi and
 * passed between Android components as a Parcelable. Each flag is parceled as a presence int and,
 * when present, a 1/0 value int. The write and read order of wlan then mobileConnection must
 * therefore match.
 */
package at.talvenex.smr.net.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingCommunication(
  @Json(name = "wlan")
  val wlan: Boolean?,
  @Json(name = "mobileConnection")
  val mobileConnection: Boolean?
): Parcelable {

  fun getSelectedOptions(context: Context): List<String>{
    val selectedOptions = mutableListOf<String>()
    // Null and false both add nothing, so with both flags unset the returned list is empty.
    if(wlan == true){
      selectedOptions.add(context.getString(R.string.poi_detail_service_communication_wlan))
    }
    if(mobileConnection == true){
      selectedOptions.add(context.getString(R.string.poi_detail_service_communication_mobileConnection))
    }
    return selectedOptions
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if(wlan == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parcel.writeInt(if(wlan) 1 else 0)
    }
    if(mobileConnection == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parcel.writeInt(if(mobileConnection) 1 else 0)
    }
  }

  companion object CREATOR : Parcelable.Creator<ParkingCommunication> {
    override fun createFromParcel(parcel: Parcel): ParkingCommunication {
      // The order of the arguments fixes the read order: each presence int is read before its
      // value, matching writeToParcel.
      return ParkingCommunication(
        wlan = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        mobileConnection = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
      )
    }

    override fun newArray(size: Int): Array<ParkingCommunication?> {
      return arrayOfNulls(size)
    }
  }
}
