/*
 * Binds the shared settings view model to the PASSROAD settings type and PassroadSettings, passing
 * the authentication repository through to its base.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.PassroadSettings
import at.talvenex.smr.data.options.SettingsType

class PassroadSettingsViewModel(authenticationRepository: AuthenticationRepository) :
  SettingsViewModel<PassroadSettings>(SettingsType.PASSROAD, authenticationRepository)
