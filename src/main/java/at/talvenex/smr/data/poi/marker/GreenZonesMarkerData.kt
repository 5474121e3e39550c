/*
 * Describes a green zone as a parcelable map point of interest that is drawn both as a marker and
 * as polygons. Favorite, partner and locked flags are fixed to false, so the settings and favorite
 * calls cannot change what it shows. Every call to generateDynamicPoiMarkerData returns the same
 * red marker with the category icon and no price. The companion object holds one shared set of
 * polygon colors and opacities, read through a Context when drawing.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.data.options.GreenZoneSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.PolygonDrawingInfo
import at.talvenex.smr.data.poi.PolygonMarkerData
import at.talvenex.smr.data.poi.PolygonMode
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

/**
 * Green zone data object.
 */
@Parcelize
data class GreenZonesMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val polygonDrawingInfos: List<Pair<PolygonDrawingInfo, List<List<LocationWrapper>>>>?
) : PoiMapMarkerData<GreenZoneSettings>, PolygonMarkerData {
    override val category: PoiCategory = PoiCategory.GREENZONE
    /**
     * These are constants, not constructor values, so copies and parcelling always keep them
     * false.
     */
    override val isFavorite: Boolean = false
    override val isLocked: Boolean = false
    override val isPartner: Boolean = false
    override val settingsClass: KClass<GreenZoneSettings> = GreenZoneSettings::class

    /**
     * Requests both the pin and the polygon outlines from polygonDrawingInfos.
     */
    override val polygonMode = PolygonMode.MARKER_AND_POLYGON

    override val markerGenerator: MapMarkerGenerator get() = DynamicMarkerGenerator()

    /**
     * The settings argument is not read, so the marker looks the same under any GreenZoneSettings.
     */
    override fun generateDynamicPoiMarkerData(context: Context, settings: GreenZoneSettings): DynamicPoiMarkerData {
        return DynamicPoiMarkerData(
            price = null,
            innerIconRes = ImageResource.DrawableRes(category.iconRes),
            markerType = MarkerType.RED,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = true
        )
    }

    /**
     * Returns the same instance unchanged, so marking a green zone as a favorite has no effect and
     * isFavorite stays false.
     */
    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<GreenZoneSettings> {
        return this
    }

    /**
     * Returns true for any MarkerMode, so green zones are drawn in every mode.
     */
    override fun shouldDrawInMarkerMode(markerMode: MarkerMode): Boolean {
        return true
    }

    companion object {
        /**
         * A single shared instance; colors are resolved from resources on each call with the
         * caller's context.
         */
        val polygonDrawingInfo = object : PolygonDrawingInfo {
            override fun getColor(context: Context) = ContextCompat.getColor(context, R.color.map_polygon_greenzone)
            override fun getBorderColor(context: Context) = ContextCompat.getColor(context, R.color.map_polygon_greenzone_border)

            // Selected border uses 0.6 and unselected 0.1, while the fill below uses 0.25 and 0.1,
            // so unselected fill and border are equally faint.
            override fun getBorderOpacity(selected: Boolean) = if (selected) 0.6f else 0.1f

            override fun getOpacity(selected: Boolean) = if (selected) 0.25f else 0.1f
        }
    }
}
