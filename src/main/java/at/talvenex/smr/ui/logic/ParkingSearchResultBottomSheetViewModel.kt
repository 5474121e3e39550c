/*
 * Builds the bottom-sheet view data for a search result that is a parking POI and publishes it
 * wrapped in Loaded. handleSearchResult does nothing for results that are not a PoiLocationData
 * holding a ParkingItem, so no new state is published for them. For a parking item, it first
 * derives the utilization line, then merges it with address, category and distance lines into the
 * view data. Most other fields are copied as they are from the POI, its operator and its
 * facilities.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiOpeningState
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * Most dependencies go straight to the base class, and only app and urlConfiguration are kept
 * here: app resolves the utilization state text and urlConfiguration builds the picture URLs.
 */
class ParkingSearchResultBottomSheetViewModel(
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    private val app: Application,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
    private val urlConfiguration: UrlConfiguration
) : ResultBottomSheetViewModel<ParkingResultBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository,
    smrSettingsRepository
) {

    override fun handleSearchResult(
        context: Context,
        result: KnownLocationData
    ) {
        (result as? PoiLocationData)?.poi?.let { poi ->
            if (poi is ParkingItem) {
                // Three cases: without a max lot count there is no utilization line; with a known
                // free count the state comes from getParkingUtilizationState; otherwise only the
                // hasFreeParkingLots flag picks Free or Full. The later branches can read
                // parkingUtilization without a null check because reaching them means the first
                // check found it non-null.
                val additionalInfoText = if (poi.parkingUtilization?.maxParkingLots == null) {
                    null
                } else if (poi.parkingUtilization.freeParkingLots != null) {
                    val poiOpeningText: PoiOpeningState =
                        poi.parkingUtilization.getParkingUtilizationState()
                    AdditionalInfoText(poiOpeningText.getText(app), poiOpeningText.getTextColor())
                } else {
                    val poiOpeningText: PoiOpeningState =
                        if (poi.parkingUtilization.hasFreeParkingLots) PoiOpeningState.Free else PoiOpeningState.Full
                    AdditionalInfoText(poiOpeningText.getText(app), poiOpeningText.getTextColor())
                }


                // The cast repeats the as? test at the top, which has already passed on this path.
                val data = ParkingResultBottomSheetViewData(
                    (result as PoiLocationData).id,
                    result.getTitle(context),
                    listOfNotNull(poi.address?.format(context)?.let { AdditionalInfoText(it) }),
                    listOfNotNull(
                        poi.getCategoryLabel(context)?.let { AdditionalInfoText(it) },
                        result.distance?.let {
                            AdditionalInfoText(
                                LocalizationHelper.getLocalizedDistance(context, it)
                            )
                        },
                        additionalInfoText
                    ),
                    result.additionalLocationInfo,
                    poi.prices?.firstOrNull(),
                    poi.operator?.phone,
                    poi.operator?.email,
                    poi.operator?.url,
                    poi.rating,
                    poi.facilities?.paymentOptions,
                    poi.facilities?.parkingExtraFacility,
                    poi.openingHours,
                    poi.header.getPictureUrls(urlConfiguration),
                    poi.maxOpeningHours,
                    poi.facilities?.parkingSafety,
                    poi.facilities?.parkingComfort,
                    poi.facilities?.parkingCommunication,
                    poi.accessible,
                    poi.parkingUtilization
                )
                // The data is published only on this path, after every field has been gathered.
                publishViewData(Loaded(data))
            }
        }
    }
}
