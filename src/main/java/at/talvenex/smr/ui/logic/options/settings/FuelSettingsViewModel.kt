/*
 * Binds SettingsViewModel to SettingsType.FUEL and FuelSettings; the class adds nothing to the
 * base behaviour.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.SettingsType

class FuelSettingsViewModel(
    authenticationRepository: AuthenticationRepository
) : SettingsViewModel<FuelSettings>(SettingsType.FUEL, authenticationRepository)
