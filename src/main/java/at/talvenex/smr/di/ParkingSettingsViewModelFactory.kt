/*
 * Koin definition lambda that builds a new ParkingSettingsViewModel around the
 * AuthenticationRepository resolved from the calling scope; call-time parameters are ignored.
 */
package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.ui.logic.options.settings.ParkingSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParkingSettingsViewModelFactory: (Scope, ParametersHolder) -> ParkingSettingsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ParkingSettingsViewModel {
        // Lookup has no qualifier and no parameters, so it matches the unqualified
        // AuthenticationRepository single definition.
        return ParkingSettingsViewModel(
            scope.get(AuthenticationRepository::class, null, null)
        )
    }
}
