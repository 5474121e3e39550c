/*
 * Bundles an alert's header, optional data and computed values, parsed from JSON and parceled by
 * delegating to each part's own writeToParcel and CREATOR. The parcel order is fixed: header, then
 * a presence int followed by the data, then computed. toTravelAlertPoiItem flattens an alert into
 * a TravelAlertPoiItem. It takes id, coordinate, title, level, region and iso2 from the header and
 * the timestamp from computed. Each data-derived value becomes null when data or its
 * administrative level is absent.
 */
package at.talvenex.smr.net.api.model

import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TravelAlert(

  @Json(name = "header")
  val header: TravelAlertHeader,

  @Json(name = "data")
  val data: TravelAlertData?,

  @Json(name = "computed")
  val computed: ComputedTravelAlert
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    header.writeToParcel(parcel, flags)
    // A leading flag marks whether the data is present.
    if (data == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      data.writeToParcel(parcel, flags)
    }
    computed.writeToParcel(parcel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<TravelAlert> {
    override fun createFromParcel(parcel: Parcel): TravelAlert {
      // Arguments are evaluated left to right, so the header, the presence flag with its optional
      // data, and computed are read in the order writeToParcel wrote them.
      return TravelAlert(
        TravelAlertHeader.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TravelAlertData.CREATOR.createFromParcel(parcel),
        ComputedTravelAlert.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<TravelAlert?> {
      return arrayOfNulls(size)
    }
  }
}

// ---- from TravelAlert.2.kt
fun TravelAlert.toTravelAlertPoiItem(): TravelAlertPoiItem {
    return TravelAlertPoiItem(
        header.id,
        header.coordinate,
        header.title,
        header.level,
        header.region,
        header.iso2,
        data?.administrativeLevel?.shortName,
        data?.description,
        data?.firstAvailable,
        data?.timeStart,
        data?.timeEnd,
        data?.timeValid,
        data?.polygonWKT,
        data?.polygon2WKT,
        data?.polygon3WKT,
        data?.source,
        computed.lastUpdated
    )
}
