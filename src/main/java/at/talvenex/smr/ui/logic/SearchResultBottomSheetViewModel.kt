/*
 * Turns a chosen known location into bottom-sheet view data. handleSearchResult checks the runtime
 * type of the result and passes it to the matching SearchResultBottomSheetViewData factory. A
 * built value is published wrapped in Loaded. Any other location type publishes nothing here and
 * goes to geocode with its location instead. The constructor only passes the application and
 * repositories on to ResultBottomSheetViewModel.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

/**
 * SearchResultBottomSheetViewModel
 *
 * Provides the view data for the bottom sheet of a searched location
 */
class SearchResultBottomSheetViewModel(app: Application, searchManager: SearchManager,
                                       authenticationRepository: AuthenticationRepository,
                                       poiRepository: PoiRepository,
                                       favoriteRepository: FavoriteRepository,
                                       transportationRepository: TransportationRepository,
                                       smrSettingsRepository: SmrSettingsRepository
) : ResultBottomSheetViewModel<SearchResultBottomSheetViewData>(app, searchManager, authenticationRepository, poiRepository, favoriteRepository, transportationRepository, smrSettingsRepository) {
    override fun handleSearchResult(context: Context, result: KnownLocationData){
        // Unhandled subtypes fall to the else branch, and the null it yields signals the geocoding
        // fallback below.
        val data = when (result) {
            is SearchResultLocationData -> SearchResultBottomSheetViewData.fromSearchResultLocationItem(context, result)
            is DefinedLocation -> SearchResultBottomSheetViewData.fromDefinedLocation(context, result)
            is PoiLocationData -> SearchResultBottomSheetViewData.fromPoiLocationData(context, result)
            else -> null
        }

        // Null means none of the three known types matched, so no Loaded value is sent from this
        // method for that result.
        if (data != null) {
            publishViewData(Loaded(data))
        }
        else{
            // any other result type is reverse-geocoded from its location
            geocode(result.location, context)
        }
    }
}
