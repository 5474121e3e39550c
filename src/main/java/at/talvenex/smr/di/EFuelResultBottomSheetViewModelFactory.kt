/*
 * Creates the e-fuel result bottom sheet view model by resolving its nine constructor dependencies
 * from a Koin scope and passing them in positional order.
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
import at.talvenex.smr.net.usecase.GetActiveChargingSessionsUseCase
import at.talvenex.smr.ui.logic.EFuelResultBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Typed as Function2 of Scope and ParametersHolder to ViewModel so that Koin can invoke an
 * instance as a definition.
 */
class EFuelResultBottomSheetViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // GetActiveChargingSessionsUseCase sits between TransportationRepository and
        // SmrSettingsRepository. This order must match the constructor because the arguments are
        // positional, and each get throws if its type has no definition in the scope.
        return EFuelResultBottomSheetViewModel(
            scope.get<Application>(),
            scope.get<SearchManager>(),
            scope.get<AuthenticationRepository>(),
            scope.get<PoiRepository>(),
            scope.get<FavoriteRepository>(),
            scope.get<TransportationRepository>(),
            scope.get<GetActiveChargingSessionsUseCase>(),
            scope.get<SmrSettingsRepository>(),
            scope.get<UrlConfiguration>()
        )
    }
}
