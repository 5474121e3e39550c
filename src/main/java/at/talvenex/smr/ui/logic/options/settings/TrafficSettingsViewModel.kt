/*
 * Ties the shared settings view model to SettingsType.TRAFFIC and TrafficSettings, with no
 * behavior of its own.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.TrafficSettings

class TrafficSettingsViewModel(authenticationRepository: AuthenticationRepository) :
    SettingsViewModel<TrafficSettings>(SettingsType.TRAFFIC, authenticationRepository)
