package at.talvenex.smr.ui.poi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.MarkerType

/**
 * This data class holds all information required to display a POI marker.
 *
 * @param price             The display price of the POI (or any string).
 * @param innerIconRes      Inner Icon of the Marker.
 * @param markerType        The type of the marker.
 * @param isPartner         A flag that defines whether this POI is from a partner.
 * @param isFavorite        A flag that defines whether this POI is a user-marked favorite.
 * @param isLocked          A flag that defines whether this POI is locked.
 * @param isEnabled         A flag that defines whether this POI is enabled.
 * @param supportCompactPin A flag that defines whether this POI supports a compact pin design.
 */
@Parcelize
data class DynamicPoiMarkerData(
    val price: String?,
    val innerIconRes: ImageResource?,
    override val markerType: MarkerType?,
    val isPartner: Boolean,
    var isFavorite: Boolean,
    var isLocked: Boolean = false,
    var isEnabled: Boolean = true,
    // true, if pois support the compact marker type
    val supportCompactPin: Boolean,
) : Parcelable, DynamicMarkerData {

    /**
     * The key joins the shown fields with spaces, and a null price becomes "null".
     * supportCompactPin is not part of it. isFavorite, isLocked and isEnabled are var, so the key
     * changes when they change.
     */
    fun getCacheId() = price + " " +
            when (innerIconRes) {
                is ImageResource.AssetsRes -> innerIconRes.assetsName + innerIconRes.fallBackIcon?.toString()
                is ImageResource.DrawableRes -> innerIconRes.icon.toString()
                is ImageResource.UrlRes -> innerIconRes.url
                else -> ""
            } + " " +
            markerType + " " +
            isPartner + " " +
            isFavorite + " " +
            isLocked + " " +
            isEnabled
}
