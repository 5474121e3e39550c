/*
 * Holds one travel alert point of interest as a parcelable record: its level, region, ISO codes,
 * times, source and up to three WKT polygons. Its members turn these fields into map and list
 * display data: a drawable for the level, an ISO code label, info lines for region and last
 * update, and drawing styles paired with polygon coordinates. Every field except id and title is
 * optional, and needsReload starts as true.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.PolygonDrawingInfo
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.TravelAlertLevel
import at.talvenex.smr.net.api.model.TravelAlertSource
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.helper.LocalizationHelper

import kotlinx.parcelize.Parcelize

import org.threeten.bp.Instant

@Parcelize
data class TravelAlertPoiItem(
        override val id: String,
        override val location: LocationWrapper? = null,
        val title: String,
        val level: TravelAlertLevel? = null,
        val region: String? = null,
        val iso2: String? = null,
        val isoShortName: String? = null,
        val description: String? = null,
        val firstAvailable: Instant? = null,
        val timeStart: Instant? = null,
        val timeEnd: Instant? = null,
        val timeValid: Instant? = null,
        val polygonWKT: WktLocations? = null,
        val polygon2WKT: WktLocations? = null,
        val polygon3WKT: WktLocations? = null,
        val source: TravelAlertSource? = null,
        val lastUpdated: Instant? = null,
        override val needsReload: Boolean = true
) : PoiItem {

    val icon: Int
        get() {
            // A null level falls back to the elevated icon through the else branch, as does any
            // level not listed here.
            return when (level) {
                TravelAlertLevel.VERY_LOW -> R.drawable.ic_travel_alert_level_very_low
                TravelAlertLevel.LOW -> R.drawable.ic_travel_alert_level_low
                TravelAlertLevel.ELEVATED -> R.drawable.ic_travel_alert_level_elevated
                TravelAlertLevel.HIGH -> R.drawable.ic_travel_alert_level_high
                TravelAlertLevel.VERY_HIGH -> R.drawable.ic_travel_alert_level_very_high
                else -> R.drawable.ic_travel_alert_level_elevated
            }
        }

    fun getPoiLabels(): List<PoiLabel> {
        // listOfNotNull drops the null from a missing iso2, so the result then is an empty list
        // rather than a blank label.
        return listOfNotNull(
                iso2?.let {
                    TextPoiLabel(
                            labelText = iso2,
                            backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue,
                            textColorRes = R.color.white
                    )
                }
        )
    }

    fun getListViewInfo(context: Context): List<AdditionalInfoText> {
        // Region comes first, then the update time, and each is skipped when null, so the list
        // holds zero to two entries.
        return listOfNotNull(
                region?.let { AdditionalInfoText(region) },
                lastUpdated?.let {
                    AdditionalInfoText(
                            context.getString(
                                    R.string.poi_detail_actualization,
                                    LocalizationHelper.getLocalizedDateTime(context, it)
                            )
                    )
                }
        )
    }

    // With more than one valid polygon each one gets its own default level colour
    fun getPolygonDrawingInfo(): List<Pair<PolygonDrawingInfo, List<List<LocationWrapper>>>> =
        listOfNotNull(
                polygonWKT?.isValid(),
                polygon2WKT?.isValid(),
                polygon3WKT?.isValid()
        )
                .count { it }.let { count ->
                    val level = if (count > 1) {
                        // Only polygons whose isValid() returns true are counted. Example:
                        // polygons 1 and 3 are valid, so the count is 2, the level is null, and
                        // polygon 1 is drawn as LOW and polygon 3 as HIGH.
                        null
                    } else {
                        // This local level shadows the property, so with at most one valid polygon
                        // the item's own level is used, and a null one still falls back to the
                        // per-slot defaults below.
                        level
                    }
                    // Each polygon is included when it is non-null, whether or not it is valid, so
                    // the result can have more entries than the count above.
                    listOfNotNull(
                            polygonWKT?.let {
                                val highestLevel = level ?: TravelAlertLevel.LOW
                                TravelAlertMarkerData.polygonDrawingInfo(highestLevel) to it.locations
                            },
                            polygon2WKT?.let {
                                val highestLevel = level ?: TravelAlertLevel.ELEVATED
                                TravelAlertMarkerData.polygonDrawingInfo(highestLevel) to it.locations
                            },
                            polygon3WKT?.let {
                                val highestLevel = level ?: TravelAlertLevel.HIGH
                                TravelAlertMarkerData.polygonDrawingInfo(highestLevel) to it.locations
                            }
                    )
                }

}
