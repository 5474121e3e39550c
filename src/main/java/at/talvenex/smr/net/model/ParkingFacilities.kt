/*
 * Groups the facility sections of a parking place (payment options, extra parking offers,
 * communication, comfort and safety), each optional, for Moshi decoding and manual parceling.
 * Every field is written after a 0/1 presence int. Lists add their size and then each element, and
 * nested objects write their own fields in place, so the nested classes' parcel formats become
 * part of this one. The read order in createFromParcel mirrors writeToParcel field by field, and
 * changing either side alone shifts every later read.
 */
package at.talvenex.smr.net.model

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.PaymentOptions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingFacilities(
  @Json(name = "paymentOptions")
  val paymentOptions: List<PaymentOptions>?,
  @Json(name = "parking")
  val parkingExtraFacility: List<ParkingExtraFacility>?,
  @Json(name = "communication")
  val parkingCommunication: ParkingCommunication?,
  @Json(name = "comfort")
  val parkingComfort: ParkingComfort?,
  @Json(name = "safety")
  val parkingSafety: ParkingSafety?
): Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if(paymentOptions == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      // An empty list still writes 1 then 0, so it comes back as an empty list rather than null.
      parcel.writeInt(paymentOptions.size)
      paymentOptions.forEach { paymentOptions -> paymentOptions.writeToParcel(parcel, flags) }
    }
    if(parkingExtraFacility == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parcel.writeInt(parkingExtraFacility.size)
      parkingExtraFacility.forEach { parkingExtraFacility -> parkingExtraFacility.writeToParcel(parcel, flags) }
    }
    if(parkingCommunication == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parkingCommunication.writeToParcel(parcel, flags)
    }
    if(parkingComfort == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parkingComfort.writeToParcel(parcel, flags)
    }
    if(parkingSafety == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parkingSafety.writeToParcel(parcel, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<ParkingFacilities> {
    override fun createFromParcel(parcel: Parcel): ParkingFacilities {
      // Named arguments are evaluated in the order written, which keeps these reads aligned with
      // writeToParcel.
      return ParkingFacilities(
        paymentOptions = if(parcel.readInt() == 0) null else{
          val paymentOptions = mutableListOf<PaymentOptions>()
          val size = parcel.readInt()
          for(i in 0 until size){
            paymentOptions.add(parcelableCreator<PaymentOptions>().createFromParcel(parcel))
          }
          paymentOptions
        },
        parkingExtraFacility = if(parcel.readInt() == 0) null else{
          val parkingExtraFacility = mutableListOf<ParkingExtraFacility>()
          val size = parcel.readInt()
          for(i in 0 until size){
            // Each ParkingExtraFacility reads all its own fields, including its nested comments,
            // before the next element starts.
            parkingExtraFacility.add(ParkingExtraFacility.CREATOR.createFromParcel(parcel))
          }
          parkingExtraFacility
        },
        parkingCommunication = if(parcel.readInt() == 0) null else ParkingCommunication.CREATOR.createFromParcel(parcel),
        parkingComfort = if(parcel.readInt() == 0) null else ParkingComfort.CREATOR.createFromParcel(parcel),
        parkingSafety = if(parcel.readInt() == 0) null else parcelableCreator<ParkingSafety>().createFromParcel(parcel),
      )
    }

    override fun newArray(size: Int): Array<ParkingFacilities?> {
      return arrayOfNulls(size)
    }
  }
}
