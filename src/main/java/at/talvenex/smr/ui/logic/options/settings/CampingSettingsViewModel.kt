/*
 * Binds the generic SettingsViewModel to SettingsType.CAMPING and CampingSettings; the class body
 * is empty, so all behaviour comes from the base class.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.CampingSettings
import at.talvenex.smr.data.options.SettingsType

class CampingSettingsViewModel(
    authenticationRepository: AuthenticationRepository
) : SettingsViewModel<CampingSettings>(SettingsType.CAMPING, authenticationRepository)
