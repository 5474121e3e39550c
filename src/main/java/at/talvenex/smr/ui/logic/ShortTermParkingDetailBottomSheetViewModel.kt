/*
 * Turns a search result into view data for the short-term parking detail sheet. handleSearchResult
 * narrows the result to a PoiLocationData whose poi is a ShortTermParkingItem, builds labelled
 * info lines and detail fields from that item, wraps them in Loaded and hands them to
 * publishViewData from ResultBottomSheetViewModel. Any other kind of result publishes nothing.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.poi.AdditionalInfoLineBreak
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * All constructor dependencies are forwarded unchanged to ResultBottomSheetViewModel; this class
 * adds no fields of its own.
 */
class ShortTermParkingDetailBottomSheetViewModel(
    app: Application,
    searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    poiRepository: PoiRepository,
    favoriteRepository: FavoriteRepository,
    transportationRepository: TransportationRepository,
    smrSettingsRepository: SmrSettingsRepository,
) : ResultBottomSheetViewModel<ShortTermParkingBottomSheetViewData>(
    app,
    searchManager,
    authenticationRepository,
    poiRepository,
    favoriteRepository,
    transportationRepository, smrSettingsRepository
) {

    override fun handleSearchResult(context: Context, result: KnownLocationData) {
        // The safe cast gives null for results that are not POI locations, so such results end up
        // skipped by the null check below.
        val poiItem = (result as? PoiLocationData)?.poi
        val shortTermParking = poiItem as? ShortTermParkingItem

        // There is no else branch, so no view data is published for a result that is not
        // short-term parking.
        if (shortTermParking != null) {
            val type = shortTermParking.type
            // The unchecked cast to PoiLocationData inside cannot fail, since a non-null
            // shortTermParking implies result was one. Info lines come in the order type title,
            // opening info, line break, pricing, max duration; listOfNotNull drops whichever of
            // these entries are null, so a null pricing info leaves four lines.
            val success = Loaded(
                ShortTermParkingBottomSheetViewData(
                    type = type,
                    name = (result as PoiLocationData).getTitle(context),
                    additionalInfo = listOfNotNull(
                        AdditionalInfoText(context.getString(shortTermParking.type.title)),
                        shortTermParking.getOpeningInfo(context),
                        AdditionalInfoLineBreak(),
                        shortTermParking.getPricingInfo(context),
                        shortTermParking.getMaxDuration(context),
                    ),
                    description = result.additionalLocationInfo,
                    openingHours = shortTermParking.openingHours,
                    maxOpeningHours = shortTermParking.maxOpeningHours,
                    facilities = shortTermParking.facilities,
                    operator = shortTermParking.operator,
                    prices = shortTermParking.allPrices,
                    mobileParkings = shortTermParking.mobileParkings,
                    comments = shortTermParking.comments,
                )
            )
            publishViewData(success)
        }
    }
}
