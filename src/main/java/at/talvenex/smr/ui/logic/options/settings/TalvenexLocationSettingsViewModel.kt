package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.TalvenexLocationSettings
import at.talvenex.smr.data.options.SettingsType

/**
 * Screen state for SettingsType.TALVENEX; all behaviour comes from SettingsViewModel.
 */
class TalvenexLocationSettingsViewModel(
    authenticationRepository: AuthenticationRepository
) : SettingsViewModel<TalvenexLocationSettings>(SettingsType.TALVENEX, authenticationRepository)
