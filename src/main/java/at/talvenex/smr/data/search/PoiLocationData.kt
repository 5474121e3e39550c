/*
 * Wraps one point of interest as a search or location result. The companion's fromPoi first builds
 * map-marker data, then picks the id, name, extra text and coordinates by the item's concrete
 * type, and returns null when the marker or a required location is missing. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so both must change together.
 * Display text treats the ids "home" and "work" specially.
 */
package at.talvenex.smr.data.search

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.item.BusinessPoiItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem

/**
 * The locations list must not be empty, because location is taken from its first element when the
 * object is created.
 */
data class PoiLocationData(
    override val id: String,
    val locations: List<LocationWrapper>,
    override val name: String,
    override val additionalLocationInfo: String?,
    val selected: Boolean = false,
    val favorite: Boolean = false,
    val poi: PoiItem?,
    val markerItem: PoiMapMarkerItem,
    override val distance: Long? = null,
    override val moveMapToLocation: Boolean = true,
    override val locationType: LocationType? = LocationType.POI,
) : KnownLocationData {

    /**
     * Each nullable field is preceded by an int flag, 1 or 0, written by writeToParcel, and the
     * value is read only when the flag is non-zero.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        mutableListOf<LocationWrapper>().apply {
            // The count read here is the list size written before the wrappers, so the loop
            // consumes exactly that many wrappers and leaves the parcel at the name.
            repeat(parcel.readInt()) {
                add(LocationWrapper.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readParcelable(PoiLocationData::class.java.classLoader),
        PoiMapMarkerItem.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) LocationType.valueOf(parcel.readString()!!) else null,
    )

    /**
     * Other ids fall back in order: a non-empty name, then the value of the first business header
     * name whose type is NAME, then an empty string. For example, name "" with header names [other
     * type "A", NAME "B"] gives "B".
     */
    fun getTitle(context: Context): String = when (id) {
        "home" -> context.getString(R.string.favorite_home_description)
        "work" -> context.getString(R.string.favorite_work_description)
        else ->
            name.takeIf(String::isNotEmpty) ?: (poi as? BusinessPoiItem)?.header?.names?.firstOrNull { it.type == NameType.NAME }?.value
            ?: ""
    }

    /**
     * For "home" and "work", getTitle shows a resource string, so the stored name is moved here
     * into the secondary text.
     */
    fun getAdditionalInfo(): String? {
        return when (id) {
            "home", "work" -> name
            else -> additionalLocationInfo
        }
    }

    /**
     * This is computed once at construction and throws NoSuchElementException if locations is
     * empty.
     */
    override val location: LocationWrapper = locations.first()

    override fun getName(context: Context): String {
        return name
    }

    override val searchTitle: String get() {
        return name
    }

    /**
     * Null extra info is dropped, so "Cafe" with "Main St 1" gives "Cafe, Main St 1", and "Cafe"
     * with null gives "Cafe".
     */
    override val nameAndAddress: String get() {
        return listOfNotNull(name, additionalLocationInfo).joinToString(separator = ", ")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must stay identical to the read order in the private constructor, or
     * every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(locations.size)
        locations.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(name)
        parcel.writeString(additionalLocationInfo)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeInt(if (favorite) 1 else 0)
        // writeParcelable stores the poi's class with it, which is why the constructor reads it
        // back with a class loader.
        parcel.writeParcelable(poi, flags)
        markerItem.writeToParcel(parcel, flags)
        if (distance != null) {
            parcel.writeInt(1)
            parcel.writeLong(distance)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (moveMapToLocation) 1 else 0)
        // The enum is stored by name and restored with valueOf, so renaming a LocationType
        // constant breaks parcels written before the rename.
        if (locationType != null) {
            parcel.writeInt(1)
            parcel.writeString(locationType.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        /**
         * Returns null when no marker data can be built, when the item is of an unhandled type, or
         * when a business, green zone or travel alert lacks its required point. The isFavorite
         * flag is used only for defined locations, green zones and travel alerts.
         */
        fun fromPoi(
            poi: PoiItem,
            poiSettings: PoiSettings,
            context: Context,
            distance: Long? = null,
            isSelected: Boolean = false,
            isFavorite: Boolean = false,
            isUserLoggedIn: Boolean = false,
            urlConfiguration: UrlConfiguration,
        ): PoiLocationData? {
            // A null result here makes the whole call return null at the end, whatever the item's
            // type.
            val poiMarkerData: PoiMapMarkerData<*>? = PoiMapMarkerData.fromPoiItem(
                poi,
                context,
                urlConfiguration, isUserLoggedIn
            )
            if (poiMarkerData != null) {
                // The marker pairs the static marker data with dynamic data derived from the
                // current POI settings.
                val markerItem = PoiMapMarkerItem(
                    poiMarkerData,
                    poiMarkerData.generateDynamicPoiMarkerData(context, poiSettings)
                )
                when (poi) {
                    is BusinessPoiItem -> {
                        // This early return is what makes the non-null assertion on the next lines
                        // hold.
                        if (poi.location == null) return null
                        return PoiLocationData(
                            id = poi.header.id,
                            locations = listOf(poi.location!!),
                            name = poi.header.names?.firstOrNull()?.value ?: poi.address?.name ?: "",
                            additionalLocationInfo = poi.address?.format(context),
                            selected = isSelected,
                            favorite = poi.favorite,
                            poi = poi,
                            markerItem = markerItem, distance = distance,
                        )
                    }
                    is TrafficBroadcastItem -> {
                        // The name is the localized label of the broadcast type, and such a result
                        // is never marked as a favorite.
                        return PoiLocationData(
                            id = poi.id,
                            locations = poi.locations,
                            name = context.getString(poi.type.stringRes),
                            additionalLocationInfo = poi.description?.shortDescription,
                            selected = isSelected,
                            favorite = false,
                            poi = poi,
                            markerItem = markerItem, distance = distance,
                        )
                    }
                    is TrafficCameraItem -> {
                        // The camera's own favorite flag is used, and its display name becomes the
                        // secondary text.
                        return PoiLocationData(
                            id = poi.id,
                            locations = poi.locations,
                            name = context.getString(poi.type.stringRes),
                            additionalLocationInfo = poi.displayName,
                            selected = isSelected,
                            favorite = poi.favorite,
                            poi = poi,
                            markerItem = markerItem, distance = distance,
                        )
                    }
                    is DefinedLocation -> {
                        return PoiLocationData(
                            id = poi.id ?: poi.poiLocationId ?: "",
                            locations = listOf(poi.location),
                            name = poi.name,
                            additionalLocationInfo = poi.address,
                            selected = isSelected,
                            favorite = isFavorite,
                            poi = poi,
                            markerItem = markerItem, distance = distance,
                        )
                    }
                    is GreenZonePoiItem -> return if (poi.centerPoint != null) {
                        // A center point is required even when geometry exists. If the geometry is
                        // present, its point groups are flattened into one list, so groups of 5
                        // and 4 points give 9 locations, and the first of them becomes location.
                        PoiLocationData(
                            id = poi.id,
                            locations = poi.geoData?.wkt?.locations?.flatten() ?: listOf(poi.centerPoint!!),
                            name = poi.name,
                            additionalLocationInfo = null,
                            selected = isSelected,
                            favorite = isFavorite,
                            poi = poi,
                            markerItem = markerItem, distance = distance,
                        )
                    } else {
                        null
                    }
                    is TravelAlertPoiItem -> return if (poi.location != null) {
                        // Polygon points take priority over the single location, but the single
                        // location must still be non-null for any result.
                        PoiLocationData(
                            id = poi.id,
                            locations = poi.polygonWKT?.locations?.flatten() ?: listOf(poi.location!!),
                            name = poi.title,
                            additionalLocationInfo = null,
                            selected = isSelected,
                            favorite = isFavorite,
                            poi = poi,
                            markerItem = markerItem, distance = distance,
                        )
                    } else {
                        null
                    }
                    else -> return null
                }
            }
            return null
        }

        /**
         * The field is exposed as a static CREATOR field so that the Android parcel machinery can
         * find it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PoiLocationData> {
            override fun createFromParcel(parcel: Parcel): PoiLocationData {
                return PoiLocationData(parcel)
            }

            override fun newArray(size: Int): Array<PoiLocationData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
