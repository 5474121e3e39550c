/*
 * Builds the public transport stop result bottom sheet view model from seven dependencies resolved
 * in a Koin scope and passed to its constructor in positional order.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.PublicTransportStopResultBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implements Function2 of Scope and ParametersHolder to ViewModel so that Koin can invoke an
 * instance as a definition function.
 */
class PublicTransportStopResultBottomSheetViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Every invocation constructs a new view model, and any get for a type Koin cannot resolve
        // throws before construction.
        return PublicTransportStopResultBottomSheetViewModel(
            scope.get<Application>(),
            scope.get<SearchManager>(),
            scope.get<AuthenticationRepository>(),
            scope.get<PoiRepository>(),
            scope.get<FavoriteRepository>(),
            scope.get<TransportationRepository>(),
            scope.get<SmrSettingsRepository>()
        )
    }
}
