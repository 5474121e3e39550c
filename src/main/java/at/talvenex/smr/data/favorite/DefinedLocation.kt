/*
 * Models a saved or candidate place that works as a point of interest and a known search location,
 * and converts to and from the network Favorite. The companion factories build instances from a
 * Favorite, a multi-partner POI item or any KnownLocationData. toFavorite sends one back, and
 * applyLocationData swaps in a new name, address and coordinates. The ids "home" and "work" count
 * as Home and Work even when type is unset, both in the factories and in isHome and isWork.
 */
package at.talvenex.smr.data.favorite

import android.content.Context
import android.os.Parcelable
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.net.api.Favorite
import at.talvenex.smr.net.api.FavoriteSubType
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.net.api.NameType
import kotlinx.parcelize.Parcelize

@Parcelize
data class DefinedLocation(
    override val id: String?,
    val type: FavoriteType? = null,
    val subType: FavoriteSubType? = null,
    val poiLocationId: String? = null,
    override val name: String,
    val address: String?,
    override val location: LocationWrapper,
    val listId: String = "",
    val note: String? = null,
    override val distance: Long? = null,
    val enabled: Boolean = true,
    override val moveMapToLocation: Boolean = false,
    override val locationType: LocationType,
    override val needsReload: Boolean = true,
) : Parcelable,
    KnownLocationData,
    PoiItem {
    /**
     * Set once at construction from address, with null becoming an empty string; copy() computes
     * it again from the new address.
     */
    override val additionalLocationInfo: String = address.orEmpty()

    override fun getName(context: Context): String = name

    override val searchTitle: String get() = name

    /**
     * Skips repeating the address when the name already holds it, so name "Main St 1, Town" with
     * address "Main St 1" returns the name alone. Name "Cafe" with address "Main St 1" gives
     * "Cafe, Main St 1". An empty address is contained in any name, so the name is returned as is.
     */
    override val nameAndAddress: String get() {
        if (address != null && name.contains(address)) {
            return name
        }

        return listOfNotNull(name, address).joinToString(", ")
    }

    fun toFavorite(): Favorite =
        Favorite(
            id = id,
            address = address ?: name,
            name = name,
            listId = listId,
            lon = location.lon,
            lat = location.lat,
            type = type,
            subType = subType,
            objectId = poiLocationId,
            comment = note,
        )

    /**
     * Only name, address and coordinates change; id, type, list and note are kept. A null
     * additionalLocationInfo becomes an empty address, not null.
     */
    fun applyLocationData(location: KnownLocationData): DefinedLocation =
        copy(
            name = location.name,
            address = location.additionalLocationInfo.orEmpty(),
            location = location.location,
        )

    /**
     * Checks both ids because fromLocation leaves id null and keeps the source id in
     * poiLocationId.
     */
    fun isFavorite(id: String): Boolean = this.id == id || poiLocationId == id

    fun isPoiLocation(): Boolean = type != null && !isHome() && !isWork() && type != FavoriteType.ADDRESS

    /**
     * The id check covers entries whose type was never set.
     */
    fun isHome(): Boolean = type == FavoriteType.HOME || id == "home"

    fun isWork(): Boolean = type == FavoriteType.WORK || id == "work"

    override fun describeContents(): Int = 0

    companion object {
        fun fromFavorite(favorite: Favorite) =
            DefinedLocation(
                id = favorite.id,
                poiLocationId = favorite.objectId,
                type =
                    when (favorite.id) {
                        "home" -> FavoriteType.HOME
                        "work" -> FavoriteType.WORK
                        else -> favorite.type
                    },
                subType = favorite.subType,
                name = favorite.name.orEmpty(),
                address = favorite.address,
                listId = favorite.listId.orEmpty(),
                location = LocationWrapper(favorite.lat ?: 0.0, favorite.lon ?: 0.0),
                note = favorite.comment,
                locationType = favorite.type?.toLocationType() ?: LocationType.GEO_ADDRESS,
            )

        fun fromMultiPoi(
            context: Context,
            poiListViewData: MultiPartnerPoiItem,
        ): DefinedLocation? {
            // Without coordinates no location is built, so the caller gets null.
            val location = poiListViewData.location ?: return null
            val id = poiListViewData.header.id
            val type =
                when (id) {
                    "home" -> FavoriteType.HOME
                    "work" -> FavoriteType.WORK
                    else -> FavoriteType.fromPoiItemCategory(poiListViewData)
                }
            val subType = FavoriteSubType.fromPoiItemCategory(poiListViewData)
            val address = poiListViewData.address
            // The address name wins; otherwise the first header name of type NAME is used, and
            // first throws if there is none.
            val name = address?.name ?: poiListViewData.header.names.first { it.type == NameType.NAME }.value
            return DefinedLocation(
                id = id,
                poiLocationId = id,
                type = type,
                subType = subType,
                name = name,
                address = address?.format(context),
                location = location,
                locationType = type.toLocationType(),
            )
        }

        fun fromLocation(
            favoriteType: FavoriteType? = null,
            subType: FavoriteSubType? = null,
            location: KnownLocationData,
            address: String? = null,
        ): DefinedLocation =
            DefinedLocation(
                id = null,
                poiLocationId = location.id,
                type = favoriteType,
                name = location.name,
                address = address ?: location.additionalLocationInfo,
                location = location.location,
                locationType = favoriteType?.toLocationType() ?: LocationType.GEO_ADDRESS,
                subType = subType,
            )
    }
}
