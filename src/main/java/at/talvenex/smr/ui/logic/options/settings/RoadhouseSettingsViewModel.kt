/*
 * Binds the shared settings view model to the ROADHOUSE settings type and RoadhouseSettings,
 * passing the authentication repository through to its base.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.RoadhouseSettings
import at.talvenex.smr.data.options.SettingsType

class RoadhouseSettingsViewModel(authenticationRepository: AuthenticationRepository) :
  SettingsViewModel<RoadhouseSettings>(SettingsType.ROADHOUSE, authenticationRepository)
