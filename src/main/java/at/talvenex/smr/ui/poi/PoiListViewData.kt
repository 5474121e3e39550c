/*
 * Holds one row of a POI list as an immutable value that can be passed through an Android Parcel,
 * plus two helpers that turn the row into map-facing data. The private Parcel constructor and
 * writeToParcel must read and write the fields in exactly the same order. Each nullable int, long
 * or list is preceded by a 0/1 int flag, and each list also by its size. mapWithPoiCategory picks
 * the category a row belongs to from a caller's candidates, and getTrafficPoiLocation builds
 * location data only for traffic broadcast and camera items. CREATOR is the static entry Android
 * uses to rebuild an instance.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.util.ImageResource

/**
 * As a data class, equality and copy cover every constructor field, including poi and location.
 */
data class PoiListViewData(
    val id: String,
    val name: String,
    val icon: ImageResource,
    val iconBackgroundRes: Int? = null,
    val additionalInfo: List<AdditionalInfoText>,
    val gpsInfo: List<AdditionalInfoText>? = null,
    val additionalPoiSubItem: List<AdditionalPoiSubItem>? = null,
    val poiLabel: PoiLabel? = null,
    val poiLabelList: List<PoiLabel>? = null,
    val priceText: String?,
    val priceUnit: String? = null,
    val distance: Long?,
    val isFavorite: Boolean,
    val isLocked: Boolean = false,
    val location: LocationWrapper,
    val poi: PoiItem? = null,
    val favoriteable: Boolean,
) : PoiListItem(), Parcelable {

    /**
     * Kotlin evaluates arguments left to right, so for gpsInfo the flag int is read before the
     * size int; a 0 flag skips the size and yields null. The !! on id, name, icon and each label
     * throws if the parcel holds null at that slot.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(PoiListViewData::class.java.classLoader)!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        List(parcel.readInt()) { AdditionalInfoText.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { AdditionalInfoText.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { AdditionalPoiSubItem.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable(PoiListViewData::class.java.classLoader),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readParcelable<PoiLabel>(PoiListViewData::class.java.classLoader)!! },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        LocationWrapper.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(PoiListViewData::class.java.classLoader),
        parcel.readInt() != 0
    )

    // Favorites take precedence over the category derived from the POI type
    fun mapWithPoiCategory(category: List<PoiCategory>): PoiCategory? {
        // For example, a ParkingItem with the list [PARKING, FAVORITES] yields FAVORITES.
        val favorite = category.firstOrNull { it == PoiCategory.FAVORITES }
        if (favorite != null) {
            return favorite
        }
        // Each branch returns its category only if the caller's list contains it. A FuelItem with
        // the list [PARKING] therefore yields null, as does a null poi.
        return when (poi) {
            is TalvenexPoiItem -> category.firstOrNull { it == PoiCategory.TALVENEX }
            is ShortTermParkingItem -> category.firstOrNull { it == PoiCategory.PARKING }
            is ParkingItem -> category.firstOrNull { it == PoiCategory.PARKING }
            is FuelItem -> category.firstOrNull { it == PoiCategory.GAS_STATIONS }
            is EFuelItem -> category.firstOrNull { it == PoiCategory.E_CHARGING }
            is TrafficBroadcastItem -> category.firstOrNull { it == PoiCategory.TRAFFIC }
            is TrafficCameraItem -> category.firstOrNull { it == PoiCategory.TRAFFIC }
            is PublicTransportItem -> category.firstOrNull { it == PoiCategory.PUBLIC_TRANSPORT }
            is MultiPartnerPoiItem -> {
                // Partner items ignore the caller's list and always return a category, judged by
                // the first partner category alone. A null or empty categories list, or any other
                // first value, gives PARTNER.
                when (poi.header.categories?.firstOrNull()) {
                    PartnerPoiCategory.PARKING -> PoiCategory.PARKING
                    PartnerPoiCategory.SHORTTERMPARKING -> PoiCategory.PARKING
                    PartnerPoiCategory.CAMERA -> PoiCategory.TRAFFIC
                    else -> PoiCategory.PARTNER
                }
            }
            is CampingPoiItem -> category.firstOrNull { it == PoiCategory.CAMPING }
            is PassroadPoiItem -> category.firstOrNull { it == PoiCategory.PASSROAD }
            is TollroadPoiItem -> category.firstOrNull { it == PoiCategory.TOLLROAD }
            is TunnelPoiItem -> category.firstOrNull { it == PoiCategory.TUNNEL }
            is RoadhousePoiItem -> category.firstOrNull { it == PoiCategory.ROADHOUSE }
            is TravelAlertPoiItem -> category.firstOrNull { it == PoiCategory.TRAVEL_ALERT }
            else -> null
        }
    }

    /**
     * Returns null for every poi that is neither a TrafficBroadcastItem nor a TrafficCameraItem,
     * including a null poi.
     */
    fun getTrafficPoiLocation(app: Context, settings: TrafficSettings): PoiLocationData? {
        var markerData: TrafficMarkerData? = null
        when (poi) {
            is TrafficBroadcastItem -> {
                markerData = TrafficMarkerData(
                    id = poi.id,
                    name = app.getString(poi.type.stringRes),
                    locations = poi.locations,
                    type = poi.type,
                    resolved = poi.resolved
                )
            }
            is TrafficCameraItem -> {
                // Only camera markers carry the favorite flag from the poi; broadcast markers
                // leave isFavorite at TrafficMarkerData's default.
                markerData = TrafficMarkerData(
                    id = poi.id,
                    name = app.getString(poi.type.stringRes),
                    locations = poi.locations,
                    type = poi.type,
                    resolved = poi.resolved,
                    isFavorite = poi.favorite
                )
            }
        }
        markerData?.let {
            val mapMarker = it.generateDynamicPoiMarkerData(app, settings)
            // The location list holds only this row's single location, while the poi's own
            // locations travel inside the marker data. The favorite flag comes from the row rather
            // than the poi.
            return PoiLocationData(
                this@PoiListViewData.id,
                listOf(location),
                this@PoiListViewData.name,
                null,
                true,
                this@PoiListViewData.isFavorite,
                poi,
                PoiMapMarkerItem(it, mapMarker, true),
                distance
            )
        }
        return null
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeParcelable(icon, flags)
        // A nullable Int needs the flag so the reader can tell null apart from a stored value.
        if (iconBackgroundRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iconBackgroundRes)
        }
        // additionalInfo is never null, so only its size is written, with no flag; an empty list
        // writes just a 0.
        parcel.writeInt(additionalInfo.size)
        additionalInfo.forEach {
            it.writeToParcel(parcel, flags)
        }
        if (gpsInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gpsInfo.size)
            gpsInfo.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (additionalPoiSubItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(additionalPoiSubItem.size)
            additionalPoiSubItem.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // writeParcelable records null on its own, so poiLabel and poi need no flag, matching
        // readParcelable on the reading side.
        parcel.writeParcelable(poiLabel, flags)
        if (poiLabelList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(poiLabelList.size)
            poiLabelList.forEach {
                // Labels go through writeParcelable, with class info, unlike the info and sub-item
                // lists, which use their own writeToParcel and are read back through their
                // CREATOR.
                parcel.writeParcelable(it, flags)
            }
        }
        // writeString accepts null, so priceText and priceUnit need no flag.
        parcel.writeString(priceText)
        parcel.writeString(priceUnit)
        // A null distance writes only the 0 flag. Otherwise a 1 is followed by the long, matching
        // the reader's readLong.
        if (distance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(distance)
        }
        // Booleans are stored as 1 or 0 ints and read back as "not 0".
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(if (isLocked) 1 else 0)
        // The location is written without class information, so the reader must call
        // LocationWrapper.CREATOR directly rather than readParcelable.
        location.writeToParcel(parcel, flags)
        parcel.writeParcelable(poi, flags)
        parcel.writeInt(if (favoriteable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PoiListViewData> {
            override fun createFromParcel(parcel: Parcel): PoiListViewData {
                return PoiListViewData(parcel)
            }

            override fun newArray(size: Int): Array<PoiListViewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
