/*
 * Binds the shared settings view model to the PARKING settings type and ParkingSettings, passing
 * the authentication repository through to its base.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.SettingsType

class ParkingSettingsViewModel(authenticationRepository: AuthenticationRepository) :
  SettingsViewModel<ParkingSettings>(SettingsType.PARKING, authenticationRepository)
