/*
 * Supplies the camper-specific view model to the shared car route options screen, resolved through
 * Koin as CamperRouteOptionsViewModel and exposed as the generic GeneralCarRouteOptionsViewModel
 * for CamperRouteOptions.
 */
package at.talvenex.smr.ui.options.route

import at.talvenex.smr.data.options.CamperRouteOptions
import at.talvenex.smr.ui.logic.options.route.CamperRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.GeneralCarRouteOptionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CamperRouteOptionsFragment : GeneralCarRouteOptionsFragment<CamperRouteOptions>() {

    override val viewModel: GeneralCarRouteOptionsViewModel<CamperRouteOptions> by viewModel<CamperRouteOptionsViewModel>()

}
