/*
 * Koin definition lambda returning a fresh MotorcycleRouteOptionsViewModel per call; the view
 * model takes no constructor arguments, so the scope and parameters go unused.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.MotorcycleRouteOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MotorcycleRouteOptionsViewModelFactory: (Scope, ParametersHolder) -> MotorcycleRouteOptionsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MotorcycleRouteOptionsViewModel {
        return MotorcycleRouteOptionsViewModel()
    }
}
