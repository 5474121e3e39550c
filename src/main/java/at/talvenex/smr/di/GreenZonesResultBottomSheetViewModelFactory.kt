/*
 * Builds the green zones result bottom sheet view model from seven dependencies resolved in a Koin
 * scope. It is typed as a Function2 from Scope and ParametersHolder to ViewModel so Koin can call
 * it as a definition.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.GreenZonesResultBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GreenZonesResultBottomSheetViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each call yields a new view model. The arguments are positional, so the get calls must
        // follow the constructor's parameter order.
        return GreenZonesResultBottomSheetViewModel(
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
