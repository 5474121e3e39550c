/*
 * Holds one travel alert as decoded from JSON: text, timestamps, up to three WKT polygons, its
 * source and its administrative level. polygonDrawingInfo pairs each present polygon with a
 * drawing style taken from an alert level, for map display. The class is Parcelable by hand:
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, with a 0/1
 * int before each nested Parcelable marking whether it is null.
 */
package at.talvenex.smr.net.api.model

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.PolygonDrawingInfo
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.TravelAlertLevel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TravelAlertData(
  @Json(name = "description") var description: String? = null,
  @Json(name = "firstAvailable") var firstAvailable: Instant? = null,
  @Json(name = "timeStart") var timeStart: Instant? = null,
  @Json(name = "timeEnd") var timeEnd: Instant? = null,
  @Json(name = "timeValid") var timeValid: Instant? = null,
  @Json(name = "polygonWKT") var polygonWKT: WktLocations? = null,
  @Json(name = "polygon2WKT") var polygon2WKT: WktLocations? = null,
  @Json(name = "polygon3WKT") var polygon3WKT: WktLocations? = null,
    @Json(name = "source") var source: TravelAlertSource? = null,
  @Json(name = "administrativeLevel") var administrativeLevel: TravelAlertAdministrativeLevel? = null
) : Parcelable {

  fun polygonDrawingInfo(
    level: TravelAlertLevel?,
  ): List<Pair<PolygonDrawingInfo, List<List<LocationWrapper>>>> {
    // A null polygon yields null, which is not counted; only polygons whose isValid() returns true
    // count.
    val validPolygonsCount = listOf(
      polygonWKT?.isValid(),
      polygon2WKT?.isValid(),
      polygon3WKT?.isValid()
    )
      .count { it == true }

    // with more than one valid polygon, each one is drawn with its own default level instead of the given one
    val levelToDisplay = if (validPolygonsCount > 1) null else level

    // Example: level HIGH with only polygonWKT valid draws it as HIGH; with polygonWKT and
    // polygon3WKT both valid, they get LOW and HIGH whatever the level. A null level also falls
    // back to each slot's default. Polygons are left out only when null, not when invalid.
    return listOf(
      polygonWKT?.let {
        Pair(TravelAlertMarkerData.polygonDrawingInfo(levelToDisplay ?: TravelAlertLevel.LOW), it.locations)
      },
      polygon2WKT?.let {
        Pair(TravelAlertMarkerData.polygonDrawingInfo(levelToDisplay ?: TravelAlertLevel.ELEVATED), it.locations)
      },
      polygon3WKT?.let {
        Pair(TravelAlertMarkerData.polygonDrawingInfo(levelToDisplay ?: TravelAlertLevel.HIGH), it.locations)
      }
    )
      .filterNotNull()
  }

  /**
   * Field order here is the parcel layout that createFromParcel reads back, so reordering or
   * adding a field in only one place misreads every later field.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(description)
    // Instants are written through Java serialization and may be null.
    parcel.writeSerializable(firstAvailable)
    parcel.writeSerializable(timeStart)
    parcel.writeSerializable(timeEnd)
    parcel.writeSerializable(timeValid)
    // A 0 flag stands for null; a 1 is followed by the nested object's own parcel data.
    if (polygonWKT == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      polygonWKT!!.writeToParcel(parcel, flags)
    }
    if (polygon2WKT == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      polygon2WKT!!.writeToParcel(parcel, flags)
    }
    if (polygon3WKT == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      polygon3WKT!!.writeToParcel(parcel, flags)
    }
    if (source == null) {
        parcel.writeInt(0)
    } else {
        parcel.writeInt(1)
      source!!.writeToParcel(parcel, flags)
    }
    if (administrativeLevel == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      administrativeLevel!!.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<TravelAlertData> {
    /**
     * Arguments are positional and follow the write order; each flag is read before deciding
     * whether to create the nested object.
     */
    override fun createFromParcel(parcel: Parcel) = TravelAlertData(
      parcel.readString(),
      parcel.readSerializable() as Instant?,
      parcel.readSerializable() as Instant?,
      parcel.readSerializable() as Instant?,
      parcel.readSerializable() as Instant?,
      if (parcel.readInt() == 0) null else WktLocations.CREATOR.createFromParcel(parcel),
      if (parcel.readInt() == 0) null else WktLocations.CREATOR.createFromParcel(parcel),
      if (parcel.readInt() == 0) null else WktLocations.CREATOR.createFromParcel(parcel),
      if (parcel.readInt() == 0) null else TravelAlertSource.CREATOR.createFromParcel(parcel),
    if (parcel.readInt() == 0) null else TravelAlertAdministrativeLevel.CREATOR.createFromParcel(parcel)
    )

    override fun newArray(size: Int): Array<TravelAlertData?> = arrayOfNulls(size)
  }
}
