/*
 * Ties the shared settings view model to SettingsType.TOLLROAD and TollroadSettings, with no
 * behavior of its own.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.TollroadSettings

class TollroadSettingsViewModel(authenticationRepository: AuthenticationRepository) :
    SettingsViewModel<TollroadSettings>(SettingsType.TOLLROAD, authenticationRepository)
