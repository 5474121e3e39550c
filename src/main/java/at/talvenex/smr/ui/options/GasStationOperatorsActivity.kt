/*
 * Reuses the shared multi-selection screen for gas station operators, supplying a Koin-injected
 * view model and a title string.
 */
package at.talvenex.smr.ui.options

import at.talvenex.smr.R
import at.talvenex.smr.ui.logic.options.settings.GasStationOperatorsViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class GasStationOperatorsActivity :
    MultiSelectionActivity<GasStationOperatorsViewModel>(R.string.settings_parking_providers_title) {

    override val viewModel: GasStationOperatorsViewModel by viewModel()
}
