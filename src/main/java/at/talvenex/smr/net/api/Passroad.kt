/*
 * Models one pass road with a required header and optional addresses, road connection, openings,
 * facilities, geodata, prices, rating, operator, altitude and fall, all filled from JSON by name
 * through Moshi. It also moves between Android components through a hand-written Parcel format.
 * writeToParcel and the Parcel constructor must walk the fields in the same order: each nullable
 * field gets an int flag, where 0 means null, and lists also get a size before their elements.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class Passroad(
    @Json(name = "header")
    val header: PoiHeader<PassroadCategory>,

    @Json(name = "addresses")
    val addresses: List<Address>?,

    @Json(name = "roadConnection")
    val roadConnection: RoadConnection?,

    @Json(name = "openings")
    val openings: List<Opening>?,

    @Json(name = "facilities")
    val facilities: Facilities?,

    @Json(name = "geoData")
    val geoData: GeoData?,

    @Json(name = "prices")
    val prices: List<SeasonPrices>?,

    @Json(name = "ratings")
    val rating: Rating?,

    @Json(name = "operator")
    val operator: PoiOperator?,

    @Json(name = "altitude")
    val altitude: Int?,

    @Json(name = "fall")
    val fall: Int?,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. The header goes through
     * readParcelable, so its class name is read first, and the !! asserts that it was not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Passroad::class.java.classLoader)!!,
        if (parcel.readInt() == 0) null else ArrayList<Address>().apply {
            // The count follows the flag. For example, two addresses arrive as flag 1, count 2,
            // then two Address payloads read back to back.
            repeat(parcel.readInt()) {
                add(
                    Address.CREATOR.createFromParcel(parcel)
                )
            }
        },
        if (parcel.readInt() == 0) null else parcelableCreator<RoadConnection>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<Opening>().apply {
            repeat(parcel.readInt()) {
                add(
                    parcelableCreator<Opening>().createFromParcel(parcel)
                )
            }
        },
        if (parcel.readInt() == 0) null else parcelableCreator<Facilities>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<SeasonPrices>().apply {
            repeat(parcel.readInt()) {
                add(
                    parcelableCreator<SeasonPrices>().createFromParcel(parcel)
                )
            }
        },
        if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(header, flags)
        // Writes the nullable list as a single 0, or as 1, the size, then each element's own
        // payload.
        if (addresses == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(addresses.size)
            // Elements are written without their class name, so the reader has to use the concrete
            // Address creator.
            addresses.forEach { it.writeToParcel(parcel, flags) }
        }
        if (roadConnection == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            roadConnection.writeToParcel(parcel, flags)
        }
        if (openings == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(openings.size)
            openings.forEach { it.writeToParcel(parcel, flags) }
        }
        if (facilities == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            facilities.writeToParcel(parcel, flags)
        }
        if (geoData == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            geoData.writeToParcel(parcel, flags)
        }
        if (prices == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(prices.size)
            prices.forEach { it.writeToParcel(parcel, flags) }
        }
        if (rating == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            rating.writeToParcel(parcel, flags)
        }
        if (operator == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            operator.writeToParcel(parcel, flags)
        }
        // A null altitude writes a single 0, while 2000 writes 1 then 2000; fall below follows the
        // same pattern.
        if (altitude == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(altitude)
        }
        if (fall == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(fall)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR to rebuild instances, and this one delegates to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Passroad> {
        override fun createFromParcel(parcel: Parcel): Passroad {
            return Passroad(parcel)
        }

        override fun newArray(size: Int): Array<Passroad?> {
            return arrayOfNulls(size)
        }
    }
}
