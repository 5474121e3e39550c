/*
 * Trailer route options screen. It reuses GeneralCarRouteOptionsFragment as it is and only plugs
 * in a TrailerRouteOptionsViewModel from Koin, so the base class supplies all the UI and saving.
 */
package at.talvenex.smr.ui.options.route

import at.talvenex.smr.data.options.TrailerRouteOptions
import at.talvenex.smr.ui.logic.options.route.GeneralCarRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.TrailerRouteOptionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TrailerRouteOptionsFragment : GeneralCarRouteOptionsFragment<TrailerRouteOptions>() {
    override val viewModel: GeneralCarRouteOptionsViewModel<TrailerRouteOptions> by viewModel<TrailerRouteOptionsViewModel>()
}
