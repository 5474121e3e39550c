package at.talvenex.smr.ui.options.route

import at.talvenex.smr.data.options.MotorcycleRouteOptions
import at.talvenex.smr.ui.logic.options.route.GeneralCarRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.MotorcycleRouteOptionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Route options fragment for motorcycles.
 * It reuses [GeneralCarRouteOptionsFragment] and only supplies the motorcycle specific view model.
 */
class MotorcycleRouteOptionsFragment : GeneralCarRouteOptionsFragment<MotorcycleRouteOptions>() {
    /**
     * Typed as the general view model so the base fragment can use it, while Koin supplies the
     * motorcycle specific subclass.
     */
    override val viewModel: GeneralCarRouteOptionsViewModel<MotorcycleRouteOptions> by viewModel<MotorcycleRouteOptionsViewModel>()
}
