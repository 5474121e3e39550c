/*
 * Creates PassroadSettingsViewModel instances for Koin, injecting the AuthenticationRepository
 * resolved from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.ui.logic.options.settings.PassroadSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PassroadSettingsViewModelDefinition : Function2<Scope, ParametersHolder, PassroadSettingsViewModel> {
    /**
     * A new view model is built on every invoke; whether Koin reuses it depends on how this
     * definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PassroadSettingsViewModel = PassroadSettingsViewModel(scope.get<AuthenticationRepository>())
}
