/*
 * Builds the camping detail bottom sheet view model from seven dependencies resolved in a Koin
 * scope. As a Function2 from Scope and ParametersHolder to ViewModel, an instance can serve as a
 * Koin definition function.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.CampingDetailBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CampingDetailBottomSheetViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each call creates a new view model. The get lookups run in argument order, and a type
        // with no Koin definition makes get throw before construction.
        return CampingDetailBottomSheetViewModel(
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
