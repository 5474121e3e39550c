/*
 * Turns a parking zone id into one of two polygon styles, and gives the map renderer fill and
 * border opacity, colors and an icon for that style. The companion's getFromId chooses the entry.
 * Each entry then answers the PolygonDrawingInfo queries from its own constructor values.
 */
package at.talvenex.smr.data.poi.item

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import at.talvenex.smr.R
import at.talvenex.smr.data.poi.PolygonDrawingInfo

/**
 * The character classes make the match ignore letter case, so "apz", "APZ" and "aPz" all match.
 */
private val REMATCH_APZ = Regex("([aA][pP][zZ])")
enum class ShortTermParkingType(
    @StringRes val title: Int,
    @DrawableRes val iconRes: Int = R.drawable.ic_parking_short_time,
    private val opacity: Float,
    private val opacitySelected: Float,
    private val borderOpacity: Float,
    private val borderOpacitySelected: Float
): PolygonDrawingInfo {
    KPZ(
        title = R.string.poi_parkingZone_type_shortterm,
        opacity = 0.2f,
        opacitySelected = 0.2f,
        borderOpacity = 1f,
        borderOpacitySelected = 1f
    ),
    APZ(
        title = R.string.poi_parkingZone_type_resident,
        iconRes = R.drawable.ic_parking_resident,
        opacity = 0.4f,
        opacitySelected = 0.7f,
        borderOpacity = 0.6f,
        borderOpacitySelected = 1f
    );

    // KPZ keeps 0.2 whether selected or not, while APZ rises from 0.4 to 0.7 when selected.
    override fun getOpacity(selected: Boolean) = if (selected) opacitySelected else opacity
    override fun getBorderOpacity(selected: Boolean) = if (selected) borderOpacitySelected else borderOpacity
    // Both entries share these two colors, so they differ only in opacity, title and icon.
    override fun getColor(context: Context) = ContextCompat.getColor(context, R.color.map_polygon_parking)
    override fun getBorderColor(context: Context) = ContextCompat.getColor(context, R.color.map_polygon_parking_border)

    companion object {
        // contains matches anywhere in the id. For example, "zone-Apz-3" gives APZ, while an empty
        // id, or any id without those three letters, gives KPZ.
        fun getFromId(id: String): ShortTermParkingType =
            if (id.contains(REMATCH_APZ)) APZ
            else KPZ
    }
}
