/*
 * Ties the shared settings view model to SettingsType.PUBLIC_TRANSPORT and PublicTransportSettings
 * for the stations screen, adding nothing else.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.PublicTransportSettings
import at.talvenex.smr.data.options.SettingsType

class StationsSettingsViewModel(authenticationRepository: AuthenticationRepository) :
    SettingsViewModel<PublicTransportSettings>(
        SettingsType.PUBLIC_TRANSPORT,
        authenticationRepository
    )
