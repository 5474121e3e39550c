/*
 * Map marker for a short-term parking zone that carries the zone's outlines, its type and its
 * season prices, and can be parcelled. The map asks it for pin data, where the label is a car
 * price taken from the first season in the unit chosen in ParkingSettings, and asks whether it
 * should draw at the current MarkerMode. The companion gives the outline style, which comes from
 * the type when one is known and otherwise uses fixed parking colors.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MarkerMode
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.poi.PolygonDrawingInfo
import at.talvenex.smr.data.poi.PolygonMarkerData
import at.talvenex.smr.data.poi.PolygonMode
import at.talvenex.smr.data.poi.item.ShortTermParkingType
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.SeasonPrices
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

@Parcelize
data class ShortTermParkingMarkerData(
        override val id: String,
        override val name: String,
        override val locations: List<LocationWrapper>,
        override val polygonDrawingInfos: List<Pair<PolygonDrawingInfo, List<List<LocationWrapper>>>>?,
        val type: ShortTermParkingType?,
        val allPrices: List<SeasonPrices>?,
        override val isFavorite: Boolean
) : PolygonMarkerData, PoiMapMarkerData<ParkingSettings> {

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<ParkingSettings> {
        // The copy is built from constructor fields only, so isLocked and isPartner in the copy
        // start again from their declared defaults.
        return copy(isFavorite = isFavorite)
    }

    override val category: PoiCategory
        get() = PoiCategory.PARKING

    override fun generateDynamicPoiMarkerData(context: Context, settings: ParkingSettings): DynamicPoiMarkerData {
        // Car price of the first season in the unit selected in the settings
        val priceString = allPrices?.firstOrNull()?.prices?.firstOrNull {
            // Only a car price in the unit chosen in settings.priceMode counts. No season or no
            // matching price leaves the label null.
            it.vehicle?.vehicleType == VehicleType.CAR && it.unit == settings.priceMode.parkingPriceUnit
        }?.price?.let {
            LocalizationHelper.getLocalizedNumber(context, it)
        }
        // The pin is built even when priceString is null, so a zone with no matching price still
        // shows the short-time parking drawable, just without a label.
        return DynamicPoiMarkerData(
                priceString,
                ImageResource.DrawableRes(R.drawable.ic_parking_short_time_pin),
                MarkerType.BLUE,
                isPartner = isPartner,
                isFavorite = isFavorite,
                supportCompactPin = true
        )
    }


    override val polygonMode: PolygonMode
        get() = PolygonMode.POLYGON_ONLY

    override val markerGenerator: MapMarkerGenerator get() {
        // A new generator instance is created on every read of this property.
        return DynamicMarkerGenerator()
    }

    override fun shouldDrawInMarkerMode(markerMode: MarkerMode): Boolean {
        // The check relies on MarkerMode ordering: an APZ zone shows once the mode is at least
        // Parking_APZ, and every other type, including a null type, needs at least Parking_KPZ.
        return when (type) {
            ShortTermParkingType.APZ -> markerMode >= MarkerMode.Parking_APZ
            else -> markerMode >= MarkerMode.Parking_KPZ
        }
    }

    /**
     * Private setters mean only this class can change these flags, and both start at false.
     */
    override var isLocked: Boolean = false
        private set
    override var isPartner: Boolean = false
        private set

    override val settingsClass: KClass<ParkingSettings>
        get() = ParkingSettings::class

    companion object {
        fun polygonDrawingInfo(type: ShortTermParkingType?): PolygonDrawingInfo {
            // A non-null ShortTermParkingType is itself a PolygonDrawingInfo and is returned as
            // is.
            type?.let { return it }
            // For a null type, the fallback style uses the parking colors with 0.2 fill opacity
            // and a fully opaque border, ignoring selection.
            return object : PolygonDrawingInfo {
                override fun getColor(context: Context): Int {
                    return ContextCompat.getColor(context, R.color.map_polygon_parking)
                }

                override fun getBorderColor(context: Context): Int {
                    return ContextCompat.getColor(context, R.color.map_polygon_parking_border)
                }

                override fun getBorderOpacity(selected: Boolean): Float {
                    return 1f
                }

                override fun getOpacity(selected: Boolean): Float {
                    return .2f
                }
            }
        }
    }
}
