/*
 * Creates RoadhouseSettingsViewModel instances for Koin, injecting the AuthenticationRepository
 * resolved from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.ui.logic.options.settings.RoadhouseSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RoadhouseSettingsViewModelDefinition : Function2<Scope, ParametersHolder, RoadhouseSettingsViewModel> {
    /**
     * A new view model is built on every invoke; whether Koin reuses it depends on how this
     * definition is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RoadhouseSettingsViewModel = RoadhouseSettingsViewModel(scope.get<AuthenticationRepository>())
}
