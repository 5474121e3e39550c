/*
 * Builds a FuelSettingsViewModel for Koin, injecting only the authentication repository.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.FuelSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters passed by the caller at injection are ignored.
 */
internal val FuelSettingsViewModelDefinition: Scope.(ParametersHolder) -> FuelSettingsViewModel = {
    FuelSettingsViewModel(
        authenticationRepository = get()
    )
}
