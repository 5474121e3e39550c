/*
 * Builds the view data for a roadhouse detail bottom sheet from a selected search result and
 * publishes it as a loaded or failed state. Every collaborator except the URL configuration is
 * passed straight to ResultBottomSheetViewModel. The URL configuration stays here to turn header
 * pictures into image URLs. Control enters through handleSearchResult, which works asynchronously
 * in viewModelScope and hands its outcome to the base class through publishViewData.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import androidx.lifecycle.viewModelScope

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.extensions.parseUrl
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * Keeps only urlConfiguration as a property; all other dependencies belong to the base view model.
 */
class RoadhouseDetailBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
    private val urlConfiguration: UrlConfiguration
) : ResultBottomSheetViewModel<RoadhouseDetailBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {
    /**
     * Casts the result down to a roadhouse POI, maps its header, operator, facilities and hours
     * into one RoadhouseDetailBottomSheetViewData, and publishes it wrapped in Loaded. Operator
     * and facility fields stay null when the POI has no operator or facilities. The name uses
     * first(), which throws on an empty names list.
     */
    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared. A
        // failure publishes Failed before logging, so observers get an error state rather than no
        // update.
        viewModelScope.launchWithErrorHandling(block = {
            // Only roadhouse POIs produce view data; any other result is ignored
            val roadhousePoiItem = (result as? PoiLocationData)?.poi as? RoadhousePoiItem
            roadhousePoiItem?.let { poiItem ->
                publishViewData(
                    Loaded(
                        RoadhouseDetailBottomSheetViewData(
                            name = poiItem.header.names.first().value,
                            addressInfo = listOfNotNull(AdditionalInfoText(poiItem.getAddressInfoText())),
                            additionalInfo = listOfNotNull(
                                AdditionalInfoText(poiItem.getCategoryLabel(context)),
                                result.distance?.let {
                                    // Added only when the result has a distance; otherwise
                                    // listOfNotNull drops the null. For example, with no distance
                                    // the list holds just the category and opening-hour entries.
                                    AdditionalInfoText(
                                        LocalizationHelper.getLocalizedDistance(
                                            context = context,
                                            distanceInM = it
                                        )
                                    )
                                },
                                poiItem.getOpeningHourLabel(context)
                            ),
                            poiLabels = poiItem.getPoiLabels(),
                            telephoneNumber = poiItem.operator?.phone,
                            email = poiItem.operator?.email,
                            website = poiItem.operator?.url?.parseUrl(),
                            operatorName = poiItem.operator?.companyName,
                            parkingFacility = poiItem.facilities?.parking,
                            openingHours = poiItem.openingHours,
                            maxOpeningHours = poiItem.maxOpeningHours,
                            rating = poiItem.rating,
                            images = poiItem.header.getPictureUrls(
                                urlConfiguration = urlConfiguration
                            ),
                            accessibility = poiItem.accessibility,
                            references = poiItem.header.references,
                            location = result.location,
                            services = poiItem.facilities?.child?.getFacilities(context)
                        )
                    )
                )
            }
        }, onError = { ex ->
            publishViewData(Failed(ex))
            ex.log()
        })
    }
}
