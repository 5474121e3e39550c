/*
 * Bundles a POI search filter that is read from and written to JSON, then split by the two
 * converters into a traffic filter and a camera filter.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrafficPoiSearchFilter(
    @Json(name = "geographic")
    val geographic: GeographicSelections? = null,
    @Json(name = "category")
    val category: PoiValuesData<TrafficBroadcastType>? = null,
    @Json(name = "type")
    val type: List<TrafficPoiType>? = null,
    @Json(name = "time")
    val time: TrafficTimeFilter? = null,
    @Json(name = "favoriteOnly")
    val favoriteOnly: Boolean? = null,
    @Json(name = "ids")
    val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
    @Transient
    val includeCameras: Boolean = false,
) : PoiFilter {

    /**
     * False when category is null; true if either its values list or its ignored values list has
     * an entry.
     */
    fun hasValidCategory(): Boolean =
        category?.values?.isNotEmpty() == true || category?.ignoredValues?.isNotEmpty() == true

    /**
     * Category becomes the single filter's type, while the type list, favoriteOnly, ids and
     * includeCameras are dropped.
     */
    fun toTrafficFilter() = TrafficPoiSingleSearchFilter(
        geographic = geographic,
        type = category,
        time = time,
    )

    fun toCameraFilter() = CameraSearchFilter(
        geographic = geographic,
        time = time,
        favoriteOnly = favoriteOnly,
        favoriteOnlyPoiIdSelections = favoriteOnlyPoiIdSelections,
    )
}
