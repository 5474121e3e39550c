/*
 * Supplies a Koin definition function that builds the e-fuel settings view model from three scope
 * dependencies: the Application, the authentication repository and the settings repository, passed
 * in that constructor order.
 */
package at.talvenex.smr.di

import android.app.Application

import androidx.lifecycle.ViewModel

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.ui.logic.options.settings.EFuelSettingsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EFuelSettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return EFuelSettingsViewModel(
            scope.get<Application>(),
            scope.get<AuthenticationRepository>(),
            scope.get<SettingsRepository>()
        )
    }
}
