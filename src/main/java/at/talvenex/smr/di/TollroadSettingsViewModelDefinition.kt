/*
 * Creates TollroadSettingsViewModel instances for Koin, injecting the AuthenticationRepository
 * resolved from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.ui.logic.options.settings.TollroadSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TollroadSettingsViewModelDefinition : Function2<Scope, ParametersHolder, TollroadSettingsViewModel> {
    /**
     * A new view model is built on every invoke; whether Koin reuses it depends on how this
     * definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TollroadSettingsViewModel = TollroadSettingsViewModel(scope.get<AuthenticationRepository>())
}
