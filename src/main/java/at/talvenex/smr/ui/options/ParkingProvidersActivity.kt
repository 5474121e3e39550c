/*
 * Binds the generic multi-selection screen to the parking providers view model, which Koin
 * injects, and shows it under the parking providers title.
 */
package at.talvenex.smr.ui.options

import at.talvenex.smr.R
import at.talvenex.smr.ui.logic.options.settings.ParkingProvidersViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ParkingProvidersActivity :
    MultiSelectionActivity<ParkingProvidersViewModel>(R.string.settings_parking_providers_title) {

    override val viewModel: ParkingProvidersViewModel by viewModel()
}
