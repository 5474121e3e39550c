/*
 * Describes a tunnel as a parcelable map point of interest that is drawn as a grey pin using its
 * category's icon. Only the partner and favorite flags come from the constructor, and asFavorite
 * produces changed copies instead of mutating the instance.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.TunnelSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class TunnelMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isPartner: Boolean,
    override val isFavorite: Boolean
) : PoiMapMarkerData<TunnelSettings> {
    /**
     * These values are the same for every tunnel, so they are excluded from the parcel and
     * recreated on restore.
     */
    @IgnoredOnParcel
    override val category = PoiCategory.TUNNEL

    @IgnoredOnParcel
    override val settingsClass = TunnelSettings::class

    @IgnoredOnParcel
    override val isLocked = false

    /**
     * The pin is grey for every tunnel, and its icon comes from the category's iconRes. The
     * context and settings arguments do not affect the result.
     */
    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: TunnelSettings
    ): DynamicPoiMarkerData =
        DynamicPoiMarkerData(
            null,
            innerIconRes = ImageResource.DrawableRes(category.iconRes),
            markerType = MarkerType.GREY,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = false
        )

    /**
     * The data class copy keeps the id, name, locations and isPartner, and changes only
     * isFavorite.
     */
    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<TunnelSettings> = copy(isFavorite = isFavorite)

    /**
     * The getter creates a fresh generator on each access.
     */
    override val markerGenerator: MapMarkerGenerator
        get() = DynamicMarkerGenerator()
}
