/*
 * Koin definition that resolves eight collaborators from the scope and builds a
 * ParkingSearchResultBottomSheetViewModel with them. All lookups happen inside invoke, each time
 * it is called, and the result is typed only as ViewModel. The passed parameters are ignored.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.ParkingSearchResultBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The return type is widened to ViewModel, so a direct caller of invoke sees only the base class
 * and must cast to reach the concrete view model.
 */
object ParkingSearchResultBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // If any of these types is unregistered, scope.get throws at that lookup, and no view
        // model is created.
        val searchManager = scope.get<SearchManager>()
        val authenticationRepository = scope.get<AuthenticationRepository>()
        val poiRepository = scope.get<PoiRepository>()
        val application = scope.get<Application>()
        val favoriteRepository = scope.get<FavoriteRepository>()
        val transportationRepository = scope.get<TransportationRepository>()
        val smrSettingsRepository = scope.get<SmrSettingsRepository>()
        val urlConfiguration = scope.get<UrlConfiguration>()
        // Arguments are positional and must follow this constructor's parameter order. Application
        // goes fourth here, while the short-term parking and traffic definitions pass it first.
        return ParkingSearchResultBottomSheetViewModel(
            searchManager,
            authenticationRepository,
            poiRepository,
            application,
            favoriteRepository,
            transportationRepository,
            smrSettingsRepository,
            urlConfiguration
        )
    }
}
