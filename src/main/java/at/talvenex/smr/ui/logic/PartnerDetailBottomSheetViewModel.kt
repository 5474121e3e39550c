/*
 * Builds the view data for the partner detail bottom sheet from a search result that points at a
 * partner POI, and publishes it. It overrides handleSearchResult from ResultBottomSheetViewModel
 * and does the work in viewModelScope through launchWithErrorHandling. Fields come partly from the
 * search result (name, extra location info, distance) and mostly from the POI and its operator.
 * The finished data goes to publishViewData wrapped in Loaded, and a thrown error is published
 * wrapped in Failed.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import androidx.lifecycle.viewModelScope

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.PartnerPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.parseUrl
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * Passes every repository except urlConfiguration on to the base class and keeps urlConfiguration
 * to resolve the POI header pictures into image URLs.
 */
class PartnerDetailBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
    private val urlConfiguration: UrlConfiguration
) : ResultBottomSheetViewModel<PartnerDetailBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {

    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        // If the result is not a PoiLocationData, has no POI, or holds a POI other than
        // PartnerPoiItem, this block publishes nothing.
        viewModelScope.launchWithErrorHandling({
            (result as? PoiLocationData)?.poi?.let { poi ->
                when (poi) {
                    is PartnerPoiItem -> {
                        // If the operator is null, phone, email, website and operator name are all
                        // null.
                        val data = PartnerDetailBottomSheetViewData(
                            name = result.name.takeIf { it.isNotEmpty() }
                                ?: poi.name, // Otherwise use poi name, if name is empty
                            description = result.additionalLocationInfo,
                            addressInfo = listOfNotNull(poi.address?.format(context)?.let {
                                // If the address is null or formats to null, addressInfo is an
                                // empty list rather than null.
                                AdditionalInfoText(it)
                            }),
                            additionalInfo = listOf(
                                poi.getCategoryLabel(context)?.let {
                                    // The extra info shows in a fixed order: category label, then
                                    // distance, then opening-hour label, and filterNotNull drops
                                    // any that are missing.
                                    AdditionalInfoText(
                                        it
                                    )
                                },
                                result.distance?.let {
                                    // If the search result has no distance, it is left out, so a
                                    // result with only a category shows a single entry.
                                    AdditionalInfoText(
                                        LocalizationHelper.getLocalizedDistance(
                                            context,
                                            it
                                        )
                                    )
                                },
                                poi.getOpeningHourLabel(context)
                            ).filterNotNull(),
                            openingHours = poi.openingHours,
                            maxOpeningHours = poi.maxOpeningHours,
                            rating = poi.rating,
                            telephoneNumber = poi.operator?.phone,
                            email = poi.operator?.email,
                            website = poi.operator?.url?.parseUrl(),
                            images = poi.header.getPictureUrls(urlConfiguration),
                            accessibility = poi.accessibility,
                            operatorName = poi.operator?.companyName,
                            categoryIconRes = poi.header.categories?.firstOrNull()?.pinIcon
                        )
                        // Publishes only after every field is built, so a failing lookup reaches
                        // the error handler and no partial data is published.
                        publishViewData(Loaded(data))
                    }
                }
            }
        }, {
            // Any exception from the block above is published as a Failed state, so the sheet can
            // show an error.
            publishViewData(Failed(it))
            it.log()
        })
    }
}
