/*
 * Supplies the car-specific view model to the shared car route options screen, resolved through
 * Koin as CarRouteOptionsViewModel and exposed as the generic GeneralCarRouteOptionsViewModel for
 * CarRouteOptions.
 */
package at.talvenex.smr.ui.options.route

import at.talvenex.smr.data.options.CarRouteOptions
import at.talvenex.smr.ui.logic.options.route.CarRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.GeneralCarRouteOptionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CarRouteOptionsFragment : GeneralCarRouteOptionsFragment<CarRouteOptions>() {

    override val viewModel: GeneralCarRouteOptionsViewModel<CarRouteOptions> by viewModel<CarRouteOptionsViewModel>()

}
