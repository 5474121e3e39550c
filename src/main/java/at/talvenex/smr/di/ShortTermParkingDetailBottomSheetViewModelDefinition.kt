/*
 * Koin definition that builds a ShortTermParkingDetailBottomSheetViewModel from seven scope
 * lookups and returns it as a plain ViewModel, with the parameters unused. It takes the same seven
 * dependency types, in the same order, as TrafficSearchResultBottomSheetViewModelDefinition.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.ShortTermParkingDetailBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returning ViewModel hides the concrete class from direct callers of invoke.
 */
object ShortTermParkingDetailBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each lookup throws when its type has no definition, so construction fails before the
        // constructor is reached.
        val application = scope.get<Application>()
        val searchManager = scope.get<SearchManager>()
        val authenticationRepository = scope.get<AuthenticationRepository>()
        val poiRepository = scope.get<PoiRepository>()
        val favoriteRepository = scope.get<FavoriteRepository>()
        val transportationRepository = scope.get<TransportationRepository>()
        val smrSettingsRepository = scope.get<SmrSettingsRepository>()
        // Application is passed first here, whereas the parking search result definition passes it
        // fourth; positions must match this class's own constructor.
        return ShortTermParkingDetailBottomSheetViewModel(
            application,
            searchManager,
            authenticationRepository,
            poiRepository,
            favoriteRepository,
            transportationRepository,
            smrSettingsRepository
        )
    }
}
