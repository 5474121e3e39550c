/*
 * Koin definition that builds a TrafficSearchResultBottomSheetViewModel from seven scope lookups
 * and returns it as ViewModel, ignoring the parameters. Its dependencies match the short-term
 * parking definition, while the parking search result definition additionally takes
 * UrlConfiguration.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.TrafficSearchResultBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared return type is the base ViewModel, so a direct caller of invoke must cast to use
 * traffic-specific members.
 */
object TrafficSearchResultBottomSheetViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // A missing definition for any of these seven types makes scope.get throw at that line,
        // and no view model is built.
        val application = scope.get<Application>()
        val searchManager = scope.get<SearchManager>()
        val authenticationRepository = scope.get<AuthenticationRepository>()
        val poiRepository = scope.get<PoiRepository>()
        val favoriteRepository = scope.get<FavoriteRepository>()
        val transportationRepository = scope.get<TransportationRepository>()
        val smrSettingsRepository = scope.get<SmrSettingsRepository>()
        // Arguments are matched by position, and the trailing comma does not change that order.
        return TrafficSearchResultBottomSheetViewModel(
            application,
            searchManager,
            authenticationRepository,
            poiRepository,
            favoriteRepository,
            transportationRepository,
            smrSettingsRepository,
        )
    }
}
