/*
 * Describes a PoiFilter as optional sets of disabled favorite categories and disabled favorite
 * list ids.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoritePoiFilter(
    val disabledFavoriteCategories: Set<FavoriteType>? = null,
    val disabledFavoriteListsIds: Set<String>? = null
) : PoiFilter
