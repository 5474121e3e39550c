/*
 * Builds an UpdateRouteActivityViewModel for Koin with the favorite repository taken from the
 * current scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.UpdateRouteActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val UpdateRouteActivityViewModelDefinition: Scope.(ParametersHolder) -> UpdateRouteActivityViewModel = {
    UpdateRouteActivityViewModel(
        favoriteRepository = get(),
    )
}
