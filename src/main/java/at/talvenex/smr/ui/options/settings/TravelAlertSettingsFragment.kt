/*
 * Settings screen that only inflates the travel alert layout.
 */
package at.talvenex.smr.ui.options.settings

import at.talvenex.smr.R
import at.talvenex.smr.ui.options.SettingsFragment

class TravelAlertSettingsFragment : SettingsFragment(R.layout.fragment_settings_travel_alert)
