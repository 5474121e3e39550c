/*
 * Koin definition lambda that builds a new SearchBottomSheetViewModel per call from three
 * dependencies fetched from the scope: the Application plus the authentication and transportation
 * repositories, both registered as singletons so every view model shares them.
 */
package at.talvenex.smr.di

import android.app.Application
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.logic.SearchBottomSheetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchBottomSheetViewModelFactory: (Scope, ParametersHolder) -> SearchBottomSheetViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchBottomSheetViewModel {
        return SearchBottomSheetViewModel(
                scope.get(Application::class, null, null),
                scope.get(AuthenticationRepository::class, null, null),
                scope.get(TransportationRepository::class, null, null)
        )
    }
}
