/*
 * Builds the partner detail bottom sheet view model from eight dependencies resolved in a Koin
 * scope, ending with the UrlConfiguration after the settings repository.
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
import at.talvenex.smr.ui.logic.PartnerDetailBottomSheetViewModel
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Function2 from Scope and ParametersHolder to ViewModel, an instance can be handed to Koin
 * wherever a definition function is expected.
 */
class PartnerDetailBottomSheetViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Arguments are positional, and a new view model is created per call.
        return PartnerDetailBottomSheetViewModel(
            scope.get<Application>(),
            scope.get<SearchManager>(),
            scope.get<AuthenticationRepository>(),
            scope.get<PoiRepository>(),
            scope.get<FavoriteRepository>(),
            scope.get<TransportationRepository>(),
            scope.get<SmrSettingsRepository>(),
            scope.get<UrlConfiguration>()
        )
    }
}
