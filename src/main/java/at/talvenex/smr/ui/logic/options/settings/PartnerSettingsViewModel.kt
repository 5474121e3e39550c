/*
 * Binds the shared settings view model to the PARTNERS settings type and PartnerSettings, passing
 * the authentication repository through to its base.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.options.SettingsType

class PartnerSettingsViewModel(authenticationRepository: AuthenticationRepository) :
  SettingsViewModel<PartnerSettings>(SettingsType.PARTNERS, authenticationRepository)
