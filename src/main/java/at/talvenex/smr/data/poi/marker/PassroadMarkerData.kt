/*
 * Holds a pass road point of interest as parcelable map-marker data, with the category fixed to
 * PASSROAD and isLocked always false. Unlike partner data, the pin icon comes from the category,
 * not from the item. asFavorite toggles the favorite flag by returning a copy.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.PassroadSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

@Parcelize
data class PassroadMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isPartner: Boolean,
    override val isFavorite: Boolean
) : PoiMapMarkerData<PassroadSettings> {
    /**
     * Because category never changes, every pass road marker resolves the same icon below.
     */
    override val category: PoiCategory = PoiCategory.PASSROAD
    override val isLocked: Boolean = false

    override val settingsClass: KClass<PassroadSettings> = PassroadSettings::class

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: PassroadSettings
    ): DynamicPoiMarkerData {
        return DynamicPoiMarkerData(
            null,
            ImageResource.DrawableRes(category.iconRes),
            MarkerType.GREY,
            isPartner,
            isFavorite,
            supportCompactPin = false
        )
    }

    /**
     * Each read creates a new generator instance.
     */
    override val markerGenerator: MapMarkerGenerator
        get() = DynamicMarkerGenerator()

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<PassroadSettings> {
        // Only isFavorite differs in the returned copy; id, name, locations and isPartner are
        // carried over.
        return copy(isFavorite = isFavorite)
    }
}
