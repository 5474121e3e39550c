/*
 * Koin definition that builds a SightSettingsViewModel around the AuthenticationRepository
 * resolved from the scope; any passed parameters are ignored.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.ui.logic.options.settings.SightSettingsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SightSettingsViewModelDefinition : Function2<Scope, ParametersHolder, SightSettingsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SightSettingsViewModel {
        // This throws if no AuthenticationRepository definition can be found from this scope.
        val authenticationRepository = scope.get<AuthenticationRepository>()
        return SightSettingsViewModel(authenticationRepository)
    }
}
