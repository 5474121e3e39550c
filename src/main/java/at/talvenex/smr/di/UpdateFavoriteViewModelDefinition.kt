/*
 * Creates an UpdateFavoriteViewModel from the AuthenticationRepository, the Application and the
 * FavoriteRepository, all resolved from the Koin scope.
 */
package at.talvenex.smr.di

import android.app.Application
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.ui.logic.UpdateFavoriteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdateFavoriteViewModelDefinition : Function2<Scope, ParametersHolder, UpdateFavoriteViewModel> {
    /**
     * Here the Application goes second rather than first, matching this constructor's parameter
     * order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateFavoriteViewModel = UpdateFavoriteViewModel(scope.get<AuthenticationRepository>(), scope.get<Application>(), scope.get<FavoriteRepository>())
}
