/*
 * Describes one travel alert as a map point of interest that is shown as both a pin and a polygon.
 * Its alert level picks the pin icon, the pin colour, and the fill and border colour and opacity
 * of the polygon. A null level, or any level not named in a branch, falls back to the elevated
 * drawables, colour and orange pin. The constant overrides are rebuilt on each construction rather
 * than carried through the parcel, so only the constructor values cross a parcel round trip.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.data.options.TravelAlertSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.PolygonDrawingInfo
import at.talvenex.smr.data.poi.PolygonMarkerData
import at.talvenex.smr.data.poi.PolygonMode
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.TravelAlertLevel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TravelAlertMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val polygonDrawingInfos: List<Pair<PolygonDrawingInfo, List<List<LocationWrapper>>>>?,
    val level: TravelAlertLevel?,
    override val isLocked: Boolean
) : PoiMapMarkerData<TravelAlertSettings>, PolygonMarkerData {
    companion object {
        /**
         * Fill and border resolve to the same colour resource, so a region differs from its
         * outline only by opacity; for example HIGH gives the high colour for both, while null
         * gives the elevated colour.
         */
        fun polygonDrawingInfo(level: TravelAlertLevel): PolygonDrawingInfo =
            object : PolygonDrawingInfo {
                override fun getColor(context: Context): Int =
                    when (level) {
                        TravelAlertLevel.VERY_HIGH, TravelAlertLevel.HIGH ->
                            ContextCompat.getColor(context, R.color.map_polygon_travel_alert_high)

                        TravelAlertLevel.LOW, TravelAlertLevel.VERY_LOW ->
                            ContextCompat.getColor(context, R.color.map_polygon_travel_alert_low)

                        else ->
                            ContextCompat.getColor(context, R.color.map_polygon_travel_alert_elevated)
                    }

                override fun getBorderColor(context: Context): Int =
                    when (level) {
                        TravelAlertLevel.VERY_HIGH, TravelAlertLevel.HIGH ->
                            ContextCompat.getColor(context, R.color.map_polygon_travel_alert_high)

                        TravelAlertLevel.LOW, TravelAlertLevel.VERY_LOW ->
                            ContextCompat.getColor(context, R.color.map_polygon_travel_alert_low)

                        else ->
                            ContextCompat.getColor(context, R.color.map_polygon_travel_alert_elevated)
                    }

                // All levels fill at 0.1 when unselected; when selected, HIGH and VERY_HIGH rise
                // only to 0.25 while every other level, null included, rises to 0.3.
                override fun getOpacity(selected: Boolean): Float =
                    when (level) {
                        TravelAlertLevel.VERY_HIGH, TravelAlertLevel.HIGH -> if (selected) 0.25f else 0.1f
                        else -> if (selected) 0.3f else 0.1f
                    }

                // Unselected HIGH and VERY_HIGH regions have no visible border (0f) and show one
                // at 0.66 once selected; other levels keep a faint 0.2 border and turn fully
                // opaque when selected.
                override fun getBorderOpacity(selected: Boolean): Float =
                    when (level) {
                        TravelAlertLevel.VERY_HIGH, TravelAlertLevel.HIGH -> if (selected) 0.66f else 0f
                        else -> if (selected) 1f else 0.2f
                    }
            }
    }

    /**
     * These values are fixed for every instance, so they are left out of the parcel and recreated
     * by the initializer when the object is restored.
     */
    @IgnoredOnParcel
    override val category = PoiCategory.TRAVEL_ALERT

    @IgnoredOnParcel
    override val settingsClass = TravelAlertSettings::class

    @IgnoredOnParcel
    override val isFavorite = false

    @IgnoredOnParcel
    override val isPartner = false

    @IgnoredOnParcel
    override val polygonMode = PolygonMode.MARKER_AND_POLYGON

    /**
     * Each named level has its own icon, but the pin colour groups them in pairs: VERY_HIGH and
     * HIGH are red, LOW and VERY_LOW are yellow, and anything else is orange. The context and
     * settings arguments are not read here.
     */
    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: TravelAlertSettings
    ): DynamicPoiMarkerData =
        DynamicPoiMarkerData(
            null,
            innerIconRes = ImageResource.DrawableRes(
                when (level) {
                    TravelAlertLevel.LOW -> R.drawable.ic_pin_travel_alert_level_low
                    TravelAlertLevel.VERY_LOW -> R.drawable.ic_pin_travel_alert_level_very_low
                    TravelAlertLevel.HIGH -> R.drawable.ic_pin_travel_alert_level_high
                    TravelAlertLevel.VERY_HIGH -> R.drawable.ic_pin_travel_alert_level_very_high
                    else -> R.drawable.ic_pin_travel_alert_level_elevated
                }
            ),
            markerType = when (level) {
                TravelAlertLevel.VERY_HIGH, TravelAlertLevel.HIGH -> MarkerType.RED
                TravelAlertLevel.LOW, TravelAlertLevel.VERY_LOW -> MarkerType.YELLOW
                else -> MarkerType.ORANGE
            },
            isPartner = isPartner,
            isFavorite = isFavorite,
            isLocked = isLocked,
            supportCompactPin = false
        )

    /**
     * Returns the same instance whatever flag is passed, so isFavorite stays false for travel
     * alerts.
     */
    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<TravelAlertSettings> = this

    /**
     * The getter creates a new generator on every access rather than reusing one.
     */
    override val markerGenerator: MapMarkerGenerator
        get() = DynamicMarkerGenerator()

    /**
     * Returns false for every marker mode.
     */
    override fun shouldDrawInMarkerMode(markerMode: MarkerMode): Boolean = false
}
