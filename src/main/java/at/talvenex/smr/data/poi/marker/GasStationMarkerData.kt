/*
 * Describes a gas station as a parcelable map marker and turns the user's fuel settings into what
 * the marker shows. generateDynamicPoiMarkerData looks up the price of the selected fuel in
 * allPrices and formats it for the context's locale. It then picks a logo, preferring a remote
 * URL, then a bundled asset chosen by numeric id, then a drawable placeholder. The result is a
 * blue DynamicPoiMarkerData, and asFavorite returns a changed copy.
 */
package at.talvenex.smr.data.poi.marker

import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.FuelPrice
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.map.DynamicMarkerGenerator
import at.talvenex.smr.util.map.MarkerType
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

@Parcelize
data class GasStationMarkerData(
    override val id: String,
    override val name: String,
    override val locations: List<LocationWrapper>,
    override val isPartner: Boolean,
    override val isFavorite: Boolean,
    val allPrices: List<FuelPrice>?,
    val operatorLogoId: String?,
    val operatorLogoUrl: String?
) : PoiMapMarkerData<FuelSettings> {
    override val category: PoiCategory = PoiCategory.GAS_STATIONS
    override val isLocked: Boolean = false
    override val settingsClass: KClass<FuelSettings> = FuelSettings::class

    override val markerGenerator: MapMarkerGenerator get() = DynamicMarkerGenerator()

    override fun generateDynamicPoiMarkerData(context: Context, settings: FuelSettings): DynamicPoiMarkerData {
        // Takes the first entry whose fuel matches, so duplicates after it are ignored; yields
        // null when allPrices is null, empty or has no matching fuel.
        val price = allPrices?.firstOrNull {
            it.fuel == settings.selectedFuel
        }?.price
        // Stays null when no price was found, leaving the marker without a price text.
        val markerContent = price?.let { LocalizationHelper.getLocalizedNumber(context, it, 3) }

        //Return logo url if it is available, else local logo id, else placeholder
        val markerImgRes = when {
            // A URL wins even when a logo id is also set; surrounding whitespace is trimmed before
            // use.
            operatorLogoUrl != null -> ImageResource.UrlRes(operatorLogoUrl.trim())
            operatorLogoId != null -> {
                // toInt throws NumberFormatException for non-numeric ids; for "12" the asset path
                // becomes gas-station-logos/fuel__company_icon_12.png.
                val logoId = operatorLogoId.toInt()
                ImageResource.AssetsRes(
                    assetsName = String.format("gas-station-logos/fuel__company_icon_%d.png", logoId),
                    fallBackIcon = R.drawable.ic_gas_black
                )
            }
            else -> ImageResource.DrawableRes(R.drawable.ic_gas_black)
        }

        // The compact pin is allowed only when there is no price to display.
        return DynamicPoiMarkerData(
            price = markerContent,
            innerIconRes = markerImgRes,
            markerType = MarkerType.BLUE,
            isPartner = isPartner,
            isFavorite = isFavorite,
            supportCompactPin = price == null
        )
    }

    /**
     * Returns a new copy with only isFavorite changed; this instance stays as it is.
     */
    override fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<FuelSettings> {
        return this.copy(isFavorite = isFavorite)
    }
}
