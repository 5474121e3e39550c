/*
 * Models a tunnel point of interest as an immutable business POI. It adds operator, facilities,
 * road connection, traffic infrastructure, traffic broadcasts and season prices to the shared
 * fields passed to BusinessPoiItem. UI code reads a localized category label and a short list of
 * extra info texts built from the road connection and the tunnel length. The item is Parcelable:
 * writeToParcel emits fields in a fixed order with presence flags, and the nested Creator reads
 * them back in exactly that order, so the two must always change together.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.Facilities
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.RoadConnection
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.TrafficInfrastructure
import at.talvenex.smr.net.api.TunnelCategory
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.ui.poi.AdditionalInfoText
import kotlinx.parcelize.parcelableCreator

data class TunnelPoiItem(
    override val header: PoiHeader<TunnelCategory>,
    override val address: Address?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val openingHours: List<Opening>?,
    override val rating: Rating?,
    override val geoData: GeoData?,
    val operator: PoiOperator?,
    override val favorite: Boolean,
    val facilities: Facilities?,
    val roadConnection: RoadConnection?,
    val trafficInfrastructure: TrafficInfrastructure?,
    val trafficItems: List<TrafficBroadcastItem>? = null,
    val prices: SeasonPrices?,
) : BusinessPoiItem(header, address, rating, geoData, openingHours, maxOpeningHours, currentOpeningInformation, favorite) {
    /**
     * Returns a new item through the data class copy, leaving this instance unchanged, so holders
     * of the old item keep the old favorite state.
     */
    override fun asFavorite(isFavorite: Boolean): PoiItem = copy(favorite = isFavorite)

    /**
     * Uses the label resource of the first header category, falling back to the generic tunnel
     * type string when categories are null or empty.
     */
    override fun getCategoryLabel(context: Context): String =
        context.getString(header.categories?.firstOrNull()?.label ?: R.string.poi_detail_tunnel_type)

    fun getAdditionalInfo(context: Context): List<AdditionalInfoText> {
        // Joins only the non-null parts, for example name "A1" and fromTo "X - Y" give "A1: X -
        // Y". Only one present gives it alone, and both null gives an empty string, which ifEmpty
        // turns into null so no entry is produced.
        val roadStrings = listOf(roadConnection?.name, roadConnection?.fromTo)
            .filterNotNull()
            .joinToString(": ")
            .ifEmpty { null }

        // The length is shown only when it is positive. A missing building or length counts as 0
        // and is dropped. A length of 1200 is formatted through the x_m string with "1200".
        val length = if ((trafficInfrastructure?.building?.length ?: 0L) > 0)
            context.getString(R.string.x_m, trafficInfrastructure?.building?.length?.toString()) else null

        // Road text comes before length; null entries are skipped, so the list holds zero, one or
        // two items.
        return listOfNotNull(roadStrings, length).map { AdditionalInfoText(it) }
    }

    /**
     * Each nullable field is written as an int flag, 0 for null and 1 for present, followed by its
     * content. createFromParcel relies on this exact order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(header, flags)
        if (address == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        if (maxOpeningHours == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            maxOpeningHours.writeToParcel(parcel, flags)
        }
        if (currentOpeningInformation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            currentOpeningInformation.writeToParcel(parcel, flags)
        }
        // For the list, the presence flag is followed by the element count and then each element,
        // which lets the reader size List(n) before reading.
        if (openingHours == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(openingHours.size)
            openingHours.forEach { it.writeToParcel(parcel, flags) }
        }
        if (rating == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            rating.writeToParcel(parcel, flags)
        }
        if (geoData == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            geoData.writeToParcel(parcel, flags)
        }
        if (operator == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            operator.writeToParcel(parcel, flags)
        }
        // The favorite Boolean has no presence flag; it is stored as 1 or 0.
        parcel.writeInt(if (favorite) 1 else 0)
        if (facilities == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            facilities.writeToParcel(parcel, flags)
        }
        if (roadConnection == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            roadConnection.writeToParcel(parcel, flags)
        }
        if (trafficInfrastructure == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            trafficInfrastructure.writeToParcel(parcel, flags)
        }
        if (trafficItems == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(trafficItems.size)
            trafficItems.forEach { it.writeToParcel(parcel, flags) }
        }
        if (prices == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            prices.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    /**
     * Reads fields in the same order writeToParcel wrote them, checking each presence flag before
     * reading nested content.
     */
    class Creator : Parcelable.Creator<TunnelPoiItem> {
        override fun createFromParcel(parcel: Parcel) = TunnelPoiItem(
            header = parcel.readParcelable(TunnelPoiItem::class.java.classLoader)!!,
            address = if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
            maxOpeningHours = if (parcel.readInt() == 0) null else parcelableCreator<WeekOpeningHours>().createFromParcel(
                parcel
            ),
            currentOpeningInformation = if (parcel.readInt() == 0) null
            else ComputedOpeningInformation.CREATOR.createFromParcel(parcel),
            openingHours = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                parcelableCreator<Opening>().createFromParcel(
                    parcel
                )
            },
            rating = if (parcel.readInt() == 0) null else parcelableCreator<Rating>().createFromParcel(parcel),
            geoData = if (parcel.readInt() == 0) null else GeoData.CREATOR.createFromParcel(parcel),
            operator = if (parcel.readInt() == 0) null else parcelableCreator<PoiOperator>().createFromParcel(parcel),
            favorite = parcel.readInt() != 0,
            facilities = if (parcel.readInt() == 0) null else parcelableCreator<Facilities>().createFromParcel(parcel),
            roadConnection = if (parcel.readInt() == 0) null else parcelableCreator<RoadConnection>().createFromParcel(parcel),
            trafficInfrastructure = if (parcel.readInt() == 0) null
            else TrafficInfrastructure.CREATOR.createFromParcel(parcel),
            trafficItems = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                TrafficBroadcastItem.CREATOR.createFromParcel(parcel)
            },
            prices = if (parcel.readInt() == 0) null else parcelableCreator<SeasonPrices>().createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<TunnelPoiItem>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TunnelPoiItem> = Creator()
    }
}
