/*
 * Builds a StationsSettingsViewModel for Koin, injecting only the authentication repository
 * resolved from the current scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.StationsSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StationsSettingsViewModelDefinition: Scope.(ParametersHolder) -> StationsSettingsViewModel = {
    StationsSettingsViewModel(
        authenticationRepository = get(),
    )
}
