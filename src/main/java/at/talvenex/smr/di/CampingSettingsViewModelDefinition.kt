/*
 * Supplies Koin with a factory that creates a CampingSettingsViewModel from the
 * AuthenticationRepository found in the requesting scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.ui.logic.options.settings.CampingSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CampingSettingsViewModelDefinition : Function2<Scope, ParametersHolder, CampingSettingsViewModel> {
    /**
     * The repository is looked up by type on every call, so each invoke yields a fresh view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CampingSettingsViewModel = CampingSettingsViewModel(scope.get<AuthenticationRepository>())
}
