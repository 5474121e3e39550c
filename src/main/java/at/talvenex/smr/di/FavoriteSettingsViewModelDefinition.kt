/*
 * Builds a FavoriteSettingsViewModel for Koin from repositories resolved in the current scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.FavoriteSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get() resolves its dependency by the expected parameter type, and the ParametersHolder is
 * ignored.
 */
internal val FavoriteSettingsViewModelDefinition: Scope.(ParametersHolder) -> FavoriteSettingsViewModel = {
    FavoriteSettingsViewModel(
        authenticationRepository = get(),
        favoriteRepository = get(),
    )
}
