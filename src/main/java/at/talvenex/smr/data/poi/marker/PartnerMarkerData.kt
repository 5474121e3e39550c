/*
 * Holds a partner point of interest as parcelable map-marker data, with the category fixed to
 * PARTNER and isLocked always false. generateDynamicPoiMarkerData picks the pin from the optional
 * partner category. markerGenerator always yields a DynamicMarkerGenerator. asFavorite changes the
 * favorite flag by returning a copy and leaves this instance unchanged.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

@Parcelize
data class PartnerMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    val partnerCategory: PoiItemCategory?,
    override val isPartner: Boolean,
    override val isFavorite: Boolean
) : PoiMapMarkerData<PartnerSettings> {
    /**
     * These body properties are not in the constructor, so Parcelize does not write them to the
     * parcel; every new instance, including an unparcelled one, sets them to these constants
     * again.
     */
    override val category: PoiCategory = PoiCategory.PARTNER
    override val isLocked: Boolean = false

    override val settingsClass: KClass<PartnerSettings> = PartnerSettings::class

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: PartnerSettings
    ): DynamicPoiMarkerData {
        // If partnerCategory is null, the placeholder drawable is used, so a partner without a
        // category still gets a pin.
        val pinDrawableResId = partnerCategory?.pinIcon ?: R.drawable.ic_placeholder

        return DynamicPoiMarkerData(
            null,
            ImageResource.DrawableRes(pinDrawableResId),
            MarkerType.GREY,
            isPartner,
            isFavorite,
            supportCompactPin = true
        )
    }

    /**
     * A getter, not a stored value, so each read creates a new DynamicMarkerGenerator.
     */
    override val markerGenerator: MapMarkerGenerator
        get() = DynamicMarkerGenerator()

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<PartnerSettings> {
        // The copy keeps id, name, locations, partnerCategory and isPartner as they are.
        return copy(isFavorite = isFavorite)
    }
}
