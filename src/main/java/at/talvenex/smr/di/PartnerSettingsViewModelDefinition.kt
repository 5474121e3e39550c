/*
 * Builds a PartnerSettingsViewModel for Koin, injecting the authentication repository resolved by
 * type from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.PartnerSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PartnerSettingsViewModelDefinition: Scope.(ParametersHolder) -> PartnerSettingsViewModel = {
    PartnerSettingsViewModel(
        authenticationRepository = get()
    )
}
