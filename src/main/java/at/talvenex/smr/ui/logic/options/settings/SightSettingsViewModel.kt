/*
 * Ties the shared settings view model to SettingsType.SIGHT and SightSettings, with no behavior of
 * its own.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.SightSettings

class SightSettingsViewModel(authenticationRepository: AuthenticationRepository) :
    SettingsViewModel<SightSettings>(SettingsType.SIGHT, authenticationRepository)
