/*
 * Builds a TrafficSettingsViewModel for Koin, and its only dependency, the authentication
 * repository, is resolved from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.TrafficSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TrafficSettingsViewModelDefinition: Scope.(ParametersHolder) -> TrafficSettingsViewModel = {
    TrafficSettingsViewModel(
        authenticationRepository = get()
    )
}
