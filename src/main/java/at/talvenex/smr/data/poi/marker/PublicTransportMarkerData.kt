/*
 * Holds a public transport stop as parcelable map-marker data, with the category fixed to
 * PUBLIC_TRANSPORT. isPartner and isLocked are both constant false, so the constructor only takes
 * identity, name, locations and the favorite flag. Every instance gets the same public transport
 * pin with compact pins allowed. asFavorite returns a copy with the new flag.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.PublicTransportSettings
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
data class PublicTransportMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isFavorite: Boolean
) : PoiMapMarkerData<PublicTransportSettings> {
    override val isLocked: Boolean = false
    /**
     * This is fixed in the body, not passed in, so every instance hands false to
     * DynamicPoiMarkerData as its partner flag, and copy cannot change it.
     */
    override val isPartner: Boolean = false

    override val category: PoiCategory = PoiCategory.PUBLIC_TRANSPORT
    override val settingsClass: KClass<PublicTransportSettings> = PublicTransportSettings::class

    override fun generateDynamicPoiMarkerData(
        context: Context,
        settings: PublicTransportSettings
    ): DynamicPoiMarkerData {
        return DynamicPoiMarkerData(
            null,
            ImageResource.DrawableRes(R.drawable.ic_public_transport_pin),
            MarkerType.GREY,
            isPartner,
            isFavorite,
            supportCompactPin = true
        )
    }

    /**
     * Each read creates a new DynamicMarkerGenerator.
     */
    override val markerGenerator: MapMarkerGenerator
        get() = DynamicMarkerGenerator()

    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<PublicTransportSettings> {
        // copy only sets isFavorite; the constant body properties are set to the same values again
        // on the new instance.
        return copy(isFavorite = isFavorite)
    }
}
