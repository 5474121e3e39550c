/*
 * Holds short-term parking data for a partner, mapped from JSON by annotations, and picks a car
 * price from it according to given parking settings. Every price lookup looks only at the first
 * season's price list. The Parcelable form writes categories and groupName with the Parcel's own
 * nullable string helpers. It writes season prices as a presence flag, a count and the entries,
 * and writes opening hours and maximum duration each behind a presence flag. The constructor reads
 * them back in that same order.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.options.ParkingSettings
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class PartnerShorttermparkingAttributes(
    @Json(name = "categories")
    val categories: List<String>?,
    @Json(name = "groupName")
    val groupName: String?,
    @Json(name = "prices")
    val prices: List<SeasonPrices>?,
    @Json(name = "maxOpeningHours")
    val maxOpeningHours: WeekOpeningHours?,
    @Json(name = "maxDuration")
    val maxDuration: Long?
) : Parcelable {
    constructor(source: Parcel) : this(
            source.createStringArrayList(),
            source.readString(),
            (0 != source.readInt()).let {
                val arrayList: ArrayList<SeasonPrices>
                if (!it) {
                    null
                } else {
                    val readInt = source.readInt()
                    arrayList = ArrayList<SeasonPrices>(readInt)
                    repeat(readInt) {
                        arrayList.add(parcelableCreator<SeasonPrices>().createFromParcel(source))
                    }
                    arrayList
                }
            },
            (0 != source.readInt()).let { if (!it) null else parcelableCreator<WeekOpeningHours>().createFromParcel(source) },
            (0 != source.readInt()).let { if (!it) null else source.readLong() }
    )

    /**
     * Returns null when prices is null or empty, when the first season has no prices, or when no
     * entry is both for a car and in the unit that parkingSettings.priceMode selects; an entry
     * with a null vehicle never matches.
     */
    private fun getParkingPrice(parkingSettings: ParkingSettings): Price? {
        return prices?.firstOrNull()?.prices?.firstOrNull {
            it.vehicle?.vehicleType == VehicleType.CAR && it.unit == parkingSettings.priceMode
                    .parkingPriceUnit
        }
    }

    /**
     * Unlike the overload above, this ignores the unit and returns the price of the first car
     * entry in the first season.
     */
    fun getParkingPrice() = prices?.firstOrNull()?.prices?.firstOrNull { (it.vehicle?.vehicleType ==
            VehicleType.CAR) }?.price

    /**
     * getPrice and getUnit both go through the private lookup and return null when it finds no
     * match.
     */
    fun getPrice(parkingSettings: ParkingSettings): Double? {
        return getParkingPrice(parkingSettings)?.price
    }

    fun getUnit(parkingSettings: ParkingSettings): Int? {
        return getParkingPrice(parkingSettings)?.unit?.shortTitle
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeStringList(categories)
        writeString(groupName)
        writeInt(if (prices == null) 0 else 1)
        prices?.let {
            writeInt(it.size)
            it.forEach { seasonPrices ->
                seasonPrices.writeToParcel(dest, flags)
            }
        }
        writeInt(if (maxOpeningHours == null) 0 else 1)
        maxOpeningHours?.writeToParcel(dest, flags)
        // maxDuration needs its own flag because writeLong has no null form; a duration of zero
        // still writes flag 1.
        writeInt(if (maxDuration == null) 0 else 1)
        maxDuration?.let { writeLong(it) }
    }

    companion object CREATOR : Parcelable.Creator<PartnerShorttermparkingAttributes> {
        override fun createFromParcel(source: Parcel): PartnerShorttermparkingAttributes =
                PartnerShorttermparkingAttributes(source)

        override fun newArray(size: Int): Array<PartnerShorttermparkingAttributes?> =
                arrayOfNulls(size)
    }
}
