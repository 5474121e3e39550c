/*
 * Builds a TalvenexLocationSettingsViewModel for Koin with the authentication repository resolved
 * by type from the current scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.TalvenexLocationSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val TalvenexLocationSettingsViewModelDefinition: Scope.(ParametersHolder) -> TalvenexLocationSettingsViewModel = {
    TalvenexLocationSettingsViewModel(
        authenticationRepository = get(),
    )
}
