/*
 * Describes one extra parking offer for a vehicle type, with an optional lot count, comments and
 * availability, decoded by Moshi and parceled by hand. writeToParcel and createFromParcel must
 * walk the fields in the same order. The vehicle comes first with no presence marker, and a 0/1
 * presence int comes before each nullable field. The comment list is also prefixed by its size.
 */
package at.talvenex.smr.net.model

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.net.api.Comment
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingExtraFacility (
  @Json(name = "vehicle")
  val vehicle: ParkingVehicleFacility,
  @Json(name = "numberOfParkingLots")
  val numberOfParkingLots: Int?,
  @Json(name = "comment")
  val comment: List<Comment>?,
  @Json(name = "availability")
  val availability: Boolean?
  ): Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // vehicle is non-null, so its fields are written straight away without a presence int.
    vehicle.writeToParcel(parcel, flags)
    if(numberOfParkingLots == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parcel.writeInt(numberOfParkingLots)
    }
    if(comment == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      // The size tells the reader how many Comment records follow; a list [a, b] writes 1, 2, then
      // both comments.
      parcel.writeInt(comment.size)
      comment.forEach { comment -> comment.writeToParcel(parcel, flags) }
    }
    if(availability == null) parcel.writeInt(0)
    else{
      parcel.writeInt(1)
      parcel.writeInt(if (availability) 1 else 0)
    }
  }

  companion object CREATOR : Parcelable.Creator<ParkingExtraFacility> {
    override fun createFromParcel(parcel: Parcel): ParkingExtraFacility {
      return ParkingExtraFacility(
        vehicle = ParkingVehicleFacility.CREATOR.createFromParcel(parcel),
        numberOfParkingLots = if(parcel.readInt() == 0) null else parcel.readInt(),
        comment = if(parcel.readInt() == 0) null else{
          val comments = mutableListOf<Comment>()
          val size = parcel.readInt()
          for(i in 0 until size){
            comments.add(parcelableCreator<Comment>().createFromParcel(parcel))
          }
          comments
        },
        availability = if(parcel.readInt() == 0) null else parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<ParkingExtraFacility?> {
      return arrayOfNulls(size)
    }
  }
}
