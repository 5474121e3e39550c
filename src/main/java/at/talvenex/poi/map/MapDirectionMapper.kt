package at.talvenex.poi.map

import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded
import at.talvenex.core.user.GsonUserResponse

/**
 * Maps a favorite POI of the multi-favorites endpoint to the user-response favorite that MapItem
 * is built from. Without coordinates or a favorite reference id there is nothing to map: null.
 */
class MapDirectionMapper {

    fun mapFavoriteMapDirection(favoriteData: MultiFavoriteExpanded): GsonUserResponse.ExpandedFavorite? {
        val referenceId = favoriteData.typeSpecificAttributes?.favorite?.referenceId ?: return null
        val latitude = favoriteData.latitude ?: return null
        val longitude = favoriteData.longitude ?: return null

        return GsonUserResponse.ExpandedFavorite().apply {
            id = referenceId
            objectId = favoriteData.id
            type = favoriteData.type
            name = favoriteData.name
            title = favoriteData.name
            lat = latitude
            lon = longitude
        }
    }
}
